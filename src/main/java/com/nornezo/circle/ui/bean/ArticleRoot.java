/*
 * Holds the article detail response: the envelope fields errno, errcode and err beside rsm. rsm's
 * ArticleItem groups the article, its comment list and two TopicInfo values.
 */
package com.nornezo.circle.ui.bean;

import java.util.ArrayList;

public class ArticleRoot {
    private int errno;
    private int errcode;
    private String err;
    private ArticleItem rsm;

    public int getErrno() {
        return errno;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getErr() {
        return err;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public ArticleItem getRsm() {
        return rsm;
    }

    public void setRsm(ArticleItem rsm) {
        this.rsm = rsm;
    }

    /**
     * Non-static inner class: creating one outside a parser requires an enclosing ArticleRoot
     * instance.
     */
    public class ArticleItem{
        private ArticleInfo article_info;
        private ArrayList<CommentInfo> comments;
        /**
         * article_topic and article_quanzi share the TopicInfo type but are separate fields, so
         * filling one never fills the other.
         */
        private TopicInfo article_topic;
        private TopicInfo article_quanzi;

        public ArticleInfo getArticle_info() {
            return article_info;
        }

        public void setArticle_info(ArticleInfo article_info) {
            this.article_info = article_info;
        }

        /**
         * Hands out the stored list directly; a caller that adds or removes comments changes this
         * item's state.
         */
        public ArrayList<CommentInfo> getComments() {
            return comments;
        }

        public void setComments(ArrayList<CommentInfo> comments) {
            this.comments = comments;
        }

        public TopicInfo getArticle_topic() {
            return article_topic;
        }

        public void setArticle_topic(TopicInfo article_topic) {
            this.article_topic = article_topic;
        }

        public TopicInfo getArticle_quanzi() {
            return article_quanzi;
        }

        public void setArticle_quanzi(TopicInfo article_quanzi) {
            this.article_quanzi = article_quanzi;
        }
    }
}
