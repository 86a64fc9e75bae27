/*
 * Holds a search reply: the errno, err and errcode status fields, plus an rsm payload that groups
 * three result blocks. Each accessor only stores or returns its field with no checks, so any field
 * never set reads 0 or null.
 */
package com.nornezo.circle.ui.bean;

public class SearchRoot {

    private int    errno;
    private String err;
    private SearchItem rsm;
    private int errcode;

    public void setRsm(SearchItem rsm) {
        this.rsm = rsm;
    }

    public SearchItem getRsm() {
        return rsm;
    }

    public void setErrno(int errno) {
        this.errno = errno;
    }

    public int getErrno() {
        return errno;
    }

    public void setErr(String err) {
        this.err = err;
    }

    public String getErr() {
        return err;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public int getErrcode() {
        return errcode;
    }

    /**
     * SearchItem is a non-static inner class, so creating one with new needs an enclosing
     * SearchRoot instance. quanzi and topics share the SearchCircleInfo type, while
     * questions_articles uses SearchArticleInfo.
     */
    public class SearchItem{
        private SearchCircleInfo quanzi;
        private SearchCircleInfo topics;
        private SearchArticleInfo questions_articles;

        public SearchCircleInfo getQuanzi() {
            return quanzi;
        }

        public void setQuanzi(SearchCircleInfo quanzi) {
            this.quanzi = quanzi;
        }

        public SearchCircleInfo getTopics() {
            return topics;
        }

        public void setTopics(SearchCircleInfo topics) {
            this.topics = topics;
        }

        public SearchArticleInfo getQuestionsArticles() {
            return questions_articles;
        }

        public void setQuestionsArticles(SearchArticleInfo questions_articles) {
            this.questions_articles = questions_articles;
        }
    }
}
