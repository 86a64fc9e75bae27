/*
 * Turns URLs in plain text into HTML anchors and shows them in a TextView as spans that open
 * through CallbackUtil.webUrlClick. dealURLLink runs the regex conversion and renders the result
 * with Html.fromHtml. It then lays a MyURLSpan over each resulting URLSpan and installs a touch
 * listener. That listener maps a lifted finger to a character offset, then fires the MyURLSpan
 * there or the caller's fallback listener. convertUrlToLink is a separate path that lets Linkify
 * on a given TextView find the links instead of the regex.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.graphics.Color;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galnefen.topic.callback.CallbackUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Span that draws its text blue and underlined and passes a click, with the URL given at
 * construction, to CallbackUtil.webUrlClick.
 */
public class MyURLSpan extends ClickableSpan {

    /**
     * The two %s slots take the same URL, once as href and once as the visible text.
     */
    private static final String LINK_FORMAT = "<a href=\"%s\" target=\"_self\">%s</a>";
    private String mUrl;

    MyURLSpan(String url) {
        mUrl = url;
    }

    @Override
    public void onClick(View widget) {
        new CallbackUtil().webUrlClick(widget.getContext(), mUrl);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.BLUE);
        ds.setUnderlineText(true);
    }

    public static String convertUrlToLinkByReg(String source) {
        String urlNetReg = "((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})|([0-9]{1,3}\\" +
                ".[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,4})*(/[a-zA-Z0-9\\&%_\\./-;=?-~-]*)?";
        Pattern pattern = Pattern.compile(urlNetReg, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(source);

        List<String> linkList = new ArrayList<>();
        while (matcher.find()) {
            linkList.add(matcher.group());
        }

        StringBuilder builder = new StringBuilder();
        int start = 0;
        int i = 0;
        int count = source.length();
        while (i < linkList.size()) {
            String linkString = linkList.get(i);
            // indexOf from start relocates each match after the previous one, so a URL that
            // appears twice maps to its first and then its second occurrence.
            int index = source.indexOf(linkString, start);
            int end = index + linkString.length();
            // links already inside an href attribute are left as they are
            String hrefStr = index > 6 ? source.substring(index - 6, index) : "";
            if (!hrefStr.startsWith("href=")) {
                linkString = String.format(LINK_FORMAT, linkString, linkString);
            }
            builder.append(source.substring(start, index));
            builder.append(linkString);
            // start moves past the original match length, not the wrapped one, because it indexes
            // source.
            start = end;
            i++;
        }
        // Appends the tail after the last match; with no matches this copies the whole source.
        if (start < count) {
            builder.append(source.substring(start, count));
        }
        return builder.toString();
    }

    /**
     * 将连接转换为html String
     * @param textView
     * @param source
     */
    public static String convertUrlToLink(TextView textView,String source){
        // Side effect: sets the auto-link mask and text of the given TextView; the links Linkify
        // finds there are read back as URLSpans.
        textView.setAutoLinkMask(Linkify.ALL);
        textView.setText(source);
        CharSequence charSequence = textView.getText();
        StringBuilder builder = new StringBuilder();
         if(charSequence instanceof Spannable){
             int count = charSequence.length();
             Spannable content = (Spannable) textView.getText();
             URLSpan[] urlSpans = content.getSpans(0, count, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(charSequence);
            style.clearSpans();

             // Span offsets index text that was set from source unchanged, so they are used
             // directly as source indices; last only moves forward, so spans are assumed to come
             // in text order.
             int urlLinkCount = source.length();
             int start;
             int last = 0;
             for(URLSpan urlSpan : urlSpans){

                 start = content.getSpanStart(urlSpan);
                 int end = content.getSpanEnd(urlSpan);
                 String urlLinkString = "";
                 // A URL right after href= keeps its bare URL; all others are wrapped. getURL is
                 // the URL Linkify stored, which can differ from the visible text, for example by
                 // an added scheme.
                 if(start > 6){
                     String hrefStr = source.substring(start-6,start);
                     if(!hrefStr.startsWith("href=")){
                         urlLinkString = String.format(LINK_FORMAT,urlSpan.getURL(),urlSpan.getURL());
                     }else{
                         urlLinkString = urlSpan.getURL();
                     }
                 }else{
                     urlLinkString = String.format(LINK_FORMAT,urlSpan.getURL(),urlSpan.getURL());
                 }

                 builder.append(source.substring(last,start));
                 builder.append(urlLinkString);
                 last = end;
             }
             if(last < urlLinkCount){
                 builder.append(source.substring(last,urlLinkCount));
             }
        }else{
            builder.append(source);
        }
        return builder.toString();

    }

    /**
     * Shows the content as html with clickable links and sets the click handling.
     */
    public static void dealURLLink(final TextView textView,String content,final View.OnClickListener clickListener){

        // Newlines become <br/> because Html.fromHtml treats them as plain whitespace; the anchors
        // come back as URLSpans.
        String link = convertUrlToLinkByReg(content);
        textView.setText(Html.fromHtml(link.replaceAll("\n","<br/>")));

        //使用textView.setMovementMethod之后，才可以让URLSpan产生效果
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence charSequence = textView.getText();
        if(charSequence instanceof Spannable){
            int count = charSequence.length();
            Spannable content2 = (Spannable) textView.getText();
            URLSpan[] urlSpans = content2.getSpans(0, count, URLSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(charSequence);
            for(URLSpan urlSpan : urlSpans){
                // Each URLSpan gets a MyURLSpan over the same range; the copied URLSpans stay in
                // style, but the touch handler only looks for MyURLSpan.
                MyURLSpan clickableSpan = new MyURLSpan(urlSpan.getURL());

                style.setSpan(clickableSpan,content2.getSpanStart(urlSpan),content2.getSpanEnd(urlSpan),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            textView.setText(style);
        }

        // Runs after the final text is set; the touch listener takes over all click handling for
        // this view.
        extTextViewClickSet(textView,clickListener);
    }

    private static void extTextViewClickSet(TextView textView, final View.OnClickListener clickListener){

        if (textView == null){
            return;
        }

        //1.复写HTextView的touch事件。
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                //2.判断event事件。
                int action = event.getAction();

                TextView textView = (TextView) v;
                CharSequence text = textView.getText();
                // Only a finger lift over SpannableString text is acted on; other events and text
                // types are consumed without action.
                if(text instanceof SpannableString && action == MotionEvent.ACTION_UP){
                    //3.获取事件的位置，x,y。
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    // Converts touch to layout coordinates by removing padding and adding scroll.
                    // Example: x=50 with total left padding 16 and scrollX 0 gives layout x=34.
                    x -= textView.getTotalPaddingLeft();
                    y -= textView.getTotalPaddingTop();

                    x += textView.getScrollX();
                    y += textView.getScrollY();

                    //4.查找点击的位置。
                    Layout layout = textView.getLayout();
                    int line = layout.getLineForVertical(y);
                    int offset = layout.getOffsetForHorizontal(line,x);


                    //5.获取SS对应位置的可点击span。
                    MyURLSpan[] urlSpans = ((SpannableString)text).getSpans(offset,offset,MyURLSpan.class);
                    //6.执行点击调用。
                    if (urlSpans.length != 0){
                        // With several MyURLSpans at the offset only the first is fired; a tap
                        // outside links goes to clickListener when one was given.
                        urlSpans[0].onClick(textView);
                    }else {
                        if (clickListener != null){
                            clickListener.onClick(textView);
                        }
                    }
                }
                // Returning true consumes every event, so TextView.onTouchEvent and with it
                // LinkMovementMethod never see these touches.
                return true;
            }
        });


    }

}
