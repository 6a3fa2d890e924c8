/*
 * Limits class number input to the values 1 through 11, judged on the text as it would read after
 * the edit.
 */
package by.welvira;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

class ClassNumberInputFilter implements InputFilter{
    final MainActivity activity;

    ClassNumberInputFilter(MainActivity a){
        this.activity = a;
    }
    // Rejects a typed digit when the resulting text is not a class number from 1 to 11
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend){
        if(Pattern.matches("\\d", source)){
            // Builds the full post-edit text: typing "2" after "1" gives "12", which is rejected,
            // while "1" then "1" gives "11", which is kept; a lone "0" is also rejected.
            String v = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length()).toString();
            if(!Pattern.matches("[123456789]|10|11", v))
                return "";
            else
                return source;
        }
        else
            return source;
    }
}
