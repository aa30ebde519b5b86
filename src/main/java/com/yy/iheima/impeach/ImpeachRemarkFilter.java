/*
 * Filters text typed into the report remark field: any inserted text that contains a single quote
 * is replaced by the same text without quotes, and a warning toast is shown.
 */
package com.yy.iheima.impeach;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.Toast;

import com.yy.yymeet.R;

class ImpeachRemarkFilter implements InputFilter{
    final ImpeachRemarkActivity activity;
    
    ImpeachRemarkFilter(ImpeachRemarkActivity activity){
        this.activity=activity;
    }
    
    @Override
    public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int dstart, int dend) {
        // Returning null keeps the insertion unchanged. The text is replaced only once a quote is
        // found; for example, inserting "it's" yields "its" with one toast.
        CharSequence result=null;
        for(int i=start;i<end;i++){
            if(charSequence.charAt(i)=='\''){
                Toast.makeText(activity, R.string.tip_illegal_symbol, Toast.LENGTH_SHORT).show();
                char[] v = new char[end - start];
                TextUtils.getChars(charSequence, start, end, v, 0);
                // The result is a plain String, so any spans on the inserted text are dropped.
                String s=new String(v).replace("'", "");
                result=s;
                break;
            }
        }
        return result;
    }

}
