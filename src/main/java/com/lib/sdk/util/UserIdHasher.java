/*
 * Produces a 32-character lowercase hex MD5 digest of a string's UTF-8 bytes, whatever the input
 * length, so equal text always gives an equal hash.
 */
package com.lib.sdk.util;

import java.security.MessageDigest;

/**
 * Hashes ids and request signatures: the MD5 of the UTF-8 text as 32 lowercase hex digits.
 */
public class UserIdHasher
{
    public static String hash(String s)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for(byte b : digest)
            {
                // Masking with 0xff stops negative bytes from sign-extending, so -1 prints as ff,
                // and %02x keeps the leading zero, so 0x0a prints as 0a.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        }
        catch(Exception exception)
        {
            // Checked failures are rethrown unchecked, so callers need no try block.
            throw new RuntimeException(exception);
        }
    }
}
