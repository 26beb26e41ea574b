/*
 * Static string utilities: emptiness checks, joining with an optional trailing suffix, UTF-8 URL
 * encoding and decoding, hex digests and accent stripping. The join overloads funnel into the
 * array version and the hash helpers into getHash; encoding failures become
 * IllegalArgumentException, while getMD5 and getSHA1 log and return null.
 */
package ar.com.obletra.helpers;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Normalizer;
import java.util.Collection;

public class StringHelper {
	
	private static String UTF8 = "utf-8";

    public static final String MD5 = "MD5" ;
    public static final String SHA1 = "SHA-1" ;
    private static final String TAG = StringHelper.class.getSimpleName() ;

	public static boolean isNotEmpty(final CharSequence cs) {
        return !isEmpty(cs) ;
    }
	public static boolean isEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0 ;
    }
	public static <T> String join(Collection<T> collection, String delimiter) {
        return join(collection, delimiter, null) ;
    }
    public static String join(Object[] source, String delimiter) {
        return join(source, delimiter, null) ;
    }

    /**
     * Copies the collection into an array so all overloads share one loop; a null collection
     * throws NullPointerException.
     */
    public static <T> String join(Collection<T> collection, String delimiter, String last) {
        return join(collection.toArray(new Object[collection.size()]), delimiter, last) ;
    }
    /**
     * Puts delimiter between items and appends last only after the final item, so [a,b,c] with ","
     * and "." gives "a,b,c."; an empty array gives "" with no suffix, and null items append as
     * "null".
     */
    public static String join(Object[] source, String delimiter, String last) {
        final StringBuilder sb = new StringBuilder(source.length*2) ;
        for (int i = 0 ; i < source.length ; i++) {
            sb.append(source[i]) ;
            if (i < source.length - 1) sb.append(delimiter) ;
            else if (last != null && source.length > 0) sb.append(last) ;
        }
        return sb.toString() ;
    }

	public static String urlEncode(String source) {
        try {
			return URLEncoder.encode(source, UTF8);
		} 
		catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException("failed to encode", e);
		}
	}

    /**
     * Encodes only the part after the last slash and turns + into %20, so "a/b c" becomes
     * "a/b%20c"; split drops trailing empty parts, so "a/" returns "a", and "/" yields an empty
     * array and is returned unchanged.
     */
    public static String urlEncodeOfLastParam(String s)
    {
        String[] splitStr = s.split("/") ;
        if (splitStr.length > 0) {
            try {
                splitStr[splitStr.length - 1] = URLEncoder.encode(splitStr[splitStr.length - 1], "UTF-8").replace("+", "%20") ;
                return TextUtils.join("/", splitStr) ;
            } catch (UnsupportedEncodingException e) {
                throw new IllegalArgumentException("failed to encode last param", e);
            }
        }
        return s ;
    }
	
	public static String urlDecode(String source){
		try {
			return URLDecoder.decode(source, UTF8);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException("failed to decode", e);
		}
	}

    /**
     * Logs the error and returns null instead of throwing.
     */
    public static String getMD5(String value)
    {
        try {
            return getHash(value, StringHelper.MD5) ;
        } catch (Exception e) {
            Log.e(TAG, e.toString()) ;
            return null ;
        }
    }
    public static String getSHA1(String value)
    {
        try {
            return getHash(value, StringHelper.SHA1) ;
        } catch (Exception e) {
            Log.e(TAG, e.toString()) ;
            return null ;
        }
    }
    public static String getHash(String value, String hash) throws UnsupportedEncodingException, NoSuchAlgorithmException
    {
        byte[] byte_value = value.getBytes(UTF8) ;
        MessageDigest messageDigest = MessageDigest.getInstance(hash);
        byte[] hash_value = messageDigest.digest(byte_value) ;
        // Signum 1 keeps the number positive so toString(16) has no minus sign, but leading zero
        // bytes vanish and need the padding below.
        BigInteger number = new BigInteger(1,hash_value) ;
        String md5 = number.toString(16) ;
        // left-pad with zeros to the full hex length of the digest
        while (md5.length() < hash_value.length * 2) md5 = "0" + md5 ;
        return md5 ;
    }
    public static String stripAccents(String s)
    {
        // Splits accented letters into a base letter plus combining marks, which the next line
        // removes, so "é" becomes "e".
        s = Normalizer.normalize(s, Normalizer.Form.NFD);
        s = s.replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
        return s;
    }

}
