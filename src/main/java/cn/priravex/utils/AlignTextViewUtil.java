/*
 * Maps full-width Chinese punctuation in a string to the ASCII characters of the same meaning, one
 * character at a time.
 */
package cn.priravex.utils;

public class AlignTextViewUtil {
    public static String replacePunctuation(String target) {
        // Both curly double quotes become a plain double quote, and a full-width exclamation mark
        // becomes '!'; a null target throws NullPointerException.
        return target
                .replace('，', ',')
                .replace('。', '.')
                .replace('【', '[')
                .replace('】', ']')
                .replace('？', '?')
                .replace('！', '!')
                .replace('（', '(')
                .replace('）', ')')
                .replace('“', '\"')
                .replace('”', '\"')
                ;
    }

}
