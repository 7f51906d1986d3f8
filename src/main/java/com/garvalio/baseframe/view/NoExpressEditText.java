/*
 * An EditText that watches its own input and undoes any insertion of two or more characters that
 * does not fully match reg. Before each change it saves a copy of the text; when an inserted chunk
 * fails the pattern, it restores that copy and moves the cursor to its end. The resetText flag
 * makes the watcher skip the change its own setText causes.
 */
package com.garvalio.baseframe.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoExpressEditText extends EditText implements TextWatcher {
    private boolean resetText = false;
    private Context context;

    /**
     * Matches two or more characters, each being a letter, a digit, a character in the listed
     * Unicode range or one of the listed punctuation marks. The whole chunk must match.
     */
    public static final String  reg ="^([a-z]|[A-Z]|[0-9]|[\u2E80-\u9FFF]|[-,，@#￥%&*（）——+-=^$()。…….?:;\'\"!'])" +
            "{2,}$";

    private Pattern pattern;

    public NoExpressEditText(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public NoExpressEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public NoExpressEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public void init() {
        pattern = Pattern.compile(reg);
        addTextChangedListener(this);
    }

    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
    }

    private String textBefore;
    private int cursorPos;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        if (!resetText) {
            cursorPos = this.getSelectionEnd();
            // 这里用s.toString()而不直接用s
            // 如果不这样，内存中的字符串将和屏幕上的字符串将同步变化，
            // 由于没有重新设置s，那么[内存中的字符串]将不是
            // 想要的（重新设置后的）字符串
            textBefore = s.toString();// 这里必须重新生成一个字符串，上面的cursorPos才不会和textBefore同步变化

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!resetText) {
            // Single-character input is never checked. A character outside the Basic Multilingual
            // Plane arrives as a surrogate pair (count 2) whose halves fall outside every allowed
            // class, so it is reverted. Pasting "ab" matches and stays.
            if (count >= 2) {// 表情符号的字符长度最小为2

                if (count < before){//如果为删除字符则不处理
                    return;
                }
                CharSequence inserted = s.subSequence(start, start + count);
                Matcher matcher = pattern.matcher(inserted.toString());
                if (!matcher.matches()) {
                    // Set before setText so the nested callbacks from that call see it.
                    // beforeTextChanged then keeps the saved copy, and the else branch below
                    // clears the flag again.
                    resetText = true;

                    setText(textBefore);
                    setSelection(textBefore.length());
                }
            }
        } else {
            resetText = false;
        }
    }
}
