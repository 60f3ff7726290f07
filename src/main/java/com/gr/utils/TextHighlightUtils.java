/*
 * Turns a post's text into a SpannableString where @mentions, #topic# runs and http(s) links take
 * the txt_blue colour, and links can also be tapped. Three regexes run in turn over the same text,
 * each match getting its own span. Only when a link is found is the TextView given a
 * LinkMovementMethod, so that taps reach the URLSpan.
 */
package com.gr.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.gr.jiujiudoctor.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 微博式文字高亮：@某人、#话题# 与网址显示为蓝色，网址可点击
 */
public class TextHighlightUtils {

    private static final String REGEX_AT = "@[\\u4e00-\\u9fa5\\w\\-]+";
    /**
     * A topic needs a closing #, and find resumes after each match, so "#a#b#" yields only "#a#".
     */
    private static final String REGEX_TOPIC = "#[^#]+#";
    private static final String REGEX_URL = "https?://[\\w\\-./?%&=:#~+]+";

    /**
     * 得到高亮后的内容
     *
     * @param context  上下文
     * @param source   原文
     * @param textView 显示内容的控件（有网址时让它响应点击）
     */
    public static SpannableString getWeiBoContent(Context context, String source, TextView textView) {
        SpannableString spannableString = new SpannableString(source);
        int color = context.getResources().getColor(R.color.txt_blue);

        Matcher matcher = Pattern.compile(REGEX_AT).matcher(spannableString);
        while (matcher.find()) {
            spannableString.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        matcher = Pattern.compile(REGEX_TOPIC).matcher(spannableString);
        while (matcher.find()) {
            spannableString.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Decides whether the TextView's movement method is changed; text without links leaves the
        // view as it was.
        boolean hasUrl = false;
        matcher = Pattern.compile(REGEX_URL).matcher(spannableString);
        while (matcher.find()) {
            hasUrl = true;
            // The URLSpan's target is the matched text; the colour span is added separately over
            // the same range.
            spannableString.setSpan(new URLSpan(matcher.group()), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (hasUrl) {
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return spannableString;
    }
}
