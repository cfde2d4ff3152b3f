/*
 * Static string helpers cover several jobs: emptiness and content checks, display-length counting
 * and currency formatting. Others give MD5 hex digests and backslash-u escaping, turn Gson JSON
 * trees into plain Maps and Lists of Strings, and encode text with DES or Base64 into Base64 text.
 * parseJson dispatches to parseJsonObject and parseJsonArray, which recurse into each other, so
 * nested data becomes nested Map and List values with each leaf turned into a String. filteredJson
 * wraps a single-object result in a one-element list so callers can iterate either shape the same
 * way. No state is shared between calls.
 */
package com.elveza.commondev.utils;

import android.util.Base64;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;


/**
 * Utility class that can perform various tasks on Strings.
 *
 */
public class StringUtils {

    /**
     * Initialises an instance of the StringsUtils class.
     */
    private StringUtils() {}

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Null-safe equality: two nulls are equal, and a null never equals a non-null.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * null、空串或只有空白字符
     */
    public static boolean isBlank(String str) {
        // trim strips chars up to and including the space char, so "  \t" counts as blank.
        return str == null || str.trim().length() == 0;
    }

    /**
     * 按字节计算长度：ASCII字符算1，中文等其他字符算2
     */
    public static int length(CharSequence str) {
        int length = 0;
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                // Example: "a中" gives 1 + 2 = 3; a surrogate-pair emoji gives 4 because both of
                // its chars are at or above 0x80.
                length += str.charAt(i) < 0x80 ? 1 : 2;
            }
        }
        return length;
    }

    /**
     * 字数，一个表情等代理对算一个字
     */
    public static int countChars(CharSequence str) {
        // Example: "a" followed by one emoji is 3 chars long but counts as 2.
        return str == null ? 0 : Character.codePointCount(str, 0, str.length());
    }

    /**
     * 是否含有英文字母或数字
     */
    public static boolean hasLetterOrDigit(CharSequence str) {
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                // Only ASCII letters and digits count; full-width or accented letters do not.
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same check as hasLetterOrDigit under another name, as is containsLatinOrDigit.
     */
    public static boolean containsEnglishOrDigit(CharSequence str) {
        return hasLetterOrDigit(str);
    }

    public static boolean containsLatinOrDigit(CharSequence str) {
        return hasLetterOrDigit(str);
    }

    /**
     * 是否含有表情：代理对字符或杂项符号、装饰符号
     */
    public static boolean hasEmoji(CharSequence str) {
        if (str != null) {
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                // Any surrogate char matches, so every character outside the basic plane counts,
                // not only emoji.
                if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Formats a decimal number given as a String as a currency string.
     * Input that is not a valid decimal number is formatted as 0.
     *
     * @param str    - the String to be formatted
     * @param locale - the locale to use, or null for the default locale
     */
    public static String formatCurrency(final String str, final Locale locale) {
        double number = 0.0;
        // The pattern accepts plain decimals such as "-12.5", "0.", "0.25" and ".5"; "01", "+1",
        // "1e3" and "1,000" fail and are formatted as 0.
        if ((str != null) && !"".equals(str) && StringUtils.validInput(str, "^-?[1-9]\\d*(\\.\\d*)?$|^-?0(\\.\\d*)?$|^-?\\.\\d+$")) {
            number = Double.parseDouble(str);
        }
        return StringUtils.formatCurrency(number, locale);
    }

    public static String formatCurString(double number) {
        return formatCurrency(number, null);
    }

    /**
     * Formats a number as a currency string; a null locale uses the default locale.
     */
    public static String formatCurrency(double number, final Locale locale) {
        NumberFormat nf;
        // Example: 1234.5 with Locale.US gives "$1,234.50".
        if (locale == null) {
            nf = NumberFormat.getCurrencyInstance();
        } else {
            nf = NumberFormat.getCurrencyInstance(locale);
        }
        return nf.format(number);
    }

    // generate md5
    public static String generateMD5Str(String source) throws NoSuchAlgorithmException {
        // getBytes uses the platform default charset, while getMD5Code hashes UTF-8 bytes, so the
        // two digests match only where those encodings give the same bytes.
        final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        byte[] byteSource;
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(source.getBytes());
        byteSource = md.digest();
        int k = 0;
        char[] tempStr = new char[32];
        for (int i = 0; i < 16; i++) {
            byte tempByte = byteSource[i];
            // The byte is widened with sign extension before the shift, and the mask keeps only
            // the high nibble; for 0xAB this gives 'a' then 'b'. The 16-byte digest fills all 32
            // chars.
            tempStr[k++] = hexDigits[(tempByte >>> 4) & 0xf];
            tempStr[k++] = hexDigits[tempByte & 0xf];
        }
        return new String(tempStr);
    }


    /**
     * 检测输入是否完全匹配正则表达式
     *
     * @return true: 匹配；false：不匹配
     */
    public static boolean validInput(String inputData, String regex) {
        // matches() needs the whole input to fit, so "abc" against "b" is false. The pattern is
        // compiled on every call, and inputData must be non-null.
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(inputData);
        return matcher.matches();
    }


    /**
     * 将中文转换成unicode
     */
    public static String chineseToUnicode(String str) {
        String result = "";
        for (int i = 0; i < str.length(); i++) {
            int chr = str.charAt(i);
            // Chars in this numeric range become a backslash-u escape in lowercase hex from
            // Integer.toHexString; all other chars are copied as they are.
            if (chr >= 19968 && chr <= 171941) {
                result += "\\u" + Integer.toHexString(chr);
            } else {
                result += str.charAt(i);
            }
        }
        return result;
    }


    /**
     * 将字符串的每个字符转换成unicode
     */
    public static String encodeUnicode(String str) {
        String result = "";
        for (int i = 0; i < str.length(); i++) {
            int chr = str.charAt(i);
            result += "\\u" + String.format("%04x", chr);
        }
        return result;
    }

    /**
     * 总是返回空字符串
     */
    public static String decodeUnicode(String unicodeStr) {
        return "";
    }

    /**
     * ****************************************************************
     * <p>
     * Parse String to JsonElement then convert to List<Object> or Map<Object>
     * ---------------------------------------------------------------
     * Map<Object>                                    <=>     {JsonObjectString}
     * List<Object>(except for List<Map<Object>>)     <=>      [{JsonArrayString}]
     * List<Map<Object>>                              <=>      [{JsonObjectString},...]
     *
     *     *****************************************************************
     */

    public static String inputStreamToString(InputStream inStream, String charset) throws IOException {
        // Reads one byte per call until -1, then decodes all bytes at once with charset, so
        // multi-byte chars split across reads stay intact. The finally block closes inStream even
        // on failure, so the caller must not reuse it. An unknown charset throws
        // UnsupportedEncodingException.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        try {
            int length = 0;
            while (-1 != (length = inStream.read())) {
                outStream.write(length);
            }
            outStream.flush();
            return new String(outStream.toByteArray(), charset);
        } finally {
            if (inStream != null) {
                inStream.close();
            }
            if (outStream != null) {
                outStream.close();
            }
        }

    }

    @SuppressWarnings("unchecked")
    public static List<Object> filteredJson(String jsonStr) {
        Object obj = parseJson(jsonStr);
        List<Object> jsonList;
        // An object or a single primitive becomes a one-element list, an array is returned as its
        // list, and a failed parse gives null.
        if (obj instanceof Map || obj instanceof String) {
            jsonList = new ArrayList<Object>();
            jsonList.add(obj);
        } else {
            jsonList = (List<Object>) obj;
        }
        return jsonList;
    }

    /**
     * Returns a List for an array, a Map for an object and a String for a primitive. Malformed
     * input or a top-level JSON null gives null, since every exception is swallowed.
     */
    public static Object parseJson(String jsonStr) {
        Object result = null;
        JsonParser parser = new JsonParser();
        try {
            JsonElement element = parser.parse(jsonStr);
            if (element != null) {
                if (element.isJsonArray()) {
                    result = parseJsonArray(element.getAsJsonArray());
                } else if (element.isJsonObject()) {
                    result = parseJsonObject(element.getAsJsonObject());
                } else {
                    result = element.getAsJsonPrimitive().getAsString();
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    public static List<Object> filteredJson(JsonElement jsonElement) {
        Object obj = parseJson(jsonElement);
        List<Object> jsonList;
        // Unlike the String overload, only a Map is wrapped here; other results are cast to a List
        // directly.
        if (obj instanceof Map) {
            jsonList = new ArrayList<>();
            jsonList.add(obj);
        } else {
            jsonList = (List<Object>) obj;
        }
        return jsonList;
    }

    /**
     * No exception is caught here: a JsonNull element makes getAsJsonPrimitive throw, so callers
     * pass an array, object or primitive.
     */
    public static Object parseJson(JsonElement jsonElement) {
        Object result;
        if (jsonElement.isJsonArray()) {
            result = parseJsonArray(jsonElement.getAsJsonArray());
        } else if (jsonElement.isJsonObject()) {
            result = parseJsonObject(jsonElement.getAsJsonObject());
        } else {
            result = jsonElement.getAsJsonPrimitive().getAsString();
        }
        return result;
    }

    private static Map<String, Object> parseJsonObject(JsonObject jsonObject) {
        // A JSON null value becomes "", and numbers and booleans become their text, so
        // {"a":1,"b":null} gives a="1" and b="". HashMap keeps no key order.
        Map<String, Object> result = new HashMap<String, Object>();
        for (Map.Entry<String, JsonElement> e : jsonObject.entrySet()) {
            if (e.getValue().isJsonArray()) {
                result.put(e.getKey(), parseJsonArray(e.getValue().getAsJsonArray()));
            } else if (e.getValue().isJsonObject()) {
                result.put(e.getKey(), parseJsonObject(e.getValue().getAsJsonObject()));
            } else if (e.getValue().isJsonNull()) {
                result.put(e.getKey(), "");
            } else {
                result.put(e.getKey(), e.getValue().getAsJsonPrimitive().getAsString());
            }
        }
        return result;
    }

    private static List<Object> parseJsonArray(JsonArray jsonArray) {
        List<Object> result = new ArrayList<Object>();
        Iterator<JsonElement> iterator = jsonArray.iterator();
        while (iterator.hasNext()) {
            JsonElement subElement = iterator.next();
            // Null elements match no branch and are dropped, unlike object values, where null
            // becomes "": [1,null,"x"] gives ["1","x"].
            if (subElement.isJsonArray()) {
                result.add(parseJsonArray(subElement.getAsJsonArray()));
            } else if (subElement.isJsonObject()) {
                result.add(parseJsonObject(subElement.getAsJsonObject()));
            } else if (subElement.isJsonPrimitive()) {
                result.add(subElement.getAsJsonPrimitive().getAsString());
            }
        }
        return result;
    }

    /**
     * DESKeySpec uses the first 8 bytes of keyData and throws InvalidKeyException when fewer are
     * given. "DES" alone leaves the mode and padding to the provider's default.
     */
    private static byte[] encrypt(byte[] encryptedData, byte[] keyData) throws Exception {
        // 生成一个可信任的随机数源
        SecureRandom sr = new SecureRandom();

        // 从原始密钥数据创建DES Key specification(规范)
        DESKeySpec dks = new DESKeySpec(keyData);

        // 创建一个密匙的SecretKey
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey securekey = keyFactory.generateSecret(dks);

        // Cipher对象实际完成加密操作
        Cipher cipher = Cipher.getInstance("DES");

        // 用密钥初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, securekey, sr);

        // 真正开始加密操作
        return cipher.doFinal(encryptedData); 
    }
    
    public static String encrypt(String encryptedData, String key) throws Exception{
		// Both strings become bytes in the platform default charset. Base64.DEFAULT inserts line
		// breaks in long output and ends with a newline, so callers may need to trim before
		// comparing.
		byte[] bt = encrypt(encryptedData.getBytes(), key.getBytes());
		String strs = Base64.encodeToString(bt, Base64.DEFAULT);
		return strs;
    }

    /*
     * BASE64加密
     */
    public static String base64Encrypt(String encryptedData) {
        String out = "";
        try {
            // Uses the same Base64.DEFAULT line breaks as encrypt; the empty string comes back
            // only if UTF-8 encoding fails.
            out = Base64.encodeToString(encryptedData.getBytes("utf-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return out;

    }

    public static String getMD5Code(String info) {
        String s = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(info.getBytes("UTF-8"));
            byte[] encryption = md5.digest();
            StringBuffer strBuf = new StringBuffer();
            for (int i = 0; i < encryption.length; i++) {
                // Single-digit values get a leading zero so each byte gives two chars: 0x0a gives
                // "0a", which keeps the digest at 32 chars.
                if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
                    strBuf.append("0").append(Integer.toHexString(0xff & encryption[i]));
                } else {
                    strBuf.append(Integer.toHexString(0xff & encryption[i]));
                }
            }
            s = strBuf.toString();
        } catch (Exception e) {
        }
        // Returns "" when hashing failed, for example for a null info, since the catch above is
        // empty.
        return s;
    }
}
