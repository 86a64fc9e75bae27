/*
 * Lists the formats a RequestMapper can name; HttpProxy passes the chosen one into HttpMapper.
 */
package com.nt.pay.lib.core;

public enum  HttpFormat {

	JSON,
	XML
}
