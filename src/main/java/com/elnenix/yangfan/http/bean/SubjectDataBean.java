package com.elnenix.yangfan.http.bean;

import com.alibaba.fastjson.annotation.JSONField;
import java.io.Serializable;

/**
 * 专题数据：专题详情、栏目标签、栏目行、行内容、评论、加载更多
 */
public class SubjectDataBean implements Serializable {

    public static class DetailBean implements Serializable {

    }

    public static class LabelBean implements Serializable {

    }

    public static class RowBean implements Serializable {

    }

    public static class RowContentBean implements Serializable {

    }

    public static class CommentBean implements Serializable {

    }

    public static class CommentRawBean implements Serializable {

    }

    public static class LoadMoreBean implements Serializable {

    }

}
