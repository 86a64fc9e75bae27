package com.elnenix.yangfan.http.bean;

public class SearchBaseBean {
}
