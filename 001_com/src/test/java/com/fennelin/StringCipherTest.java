package com.fennelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.fennelin.ps.user.beans.UserInfo;

/** The phone numbers that UserInfo keeps only in encoded form. */
public class StringCipherTest {

    @Test
    public void phoneIsStoredEncodedAndReadBackPlain() throws Exception {
        UserInfo user = new UserInfo();
        assertNull(user.getPhone());
        assertNull(user.getPhoneId());

        user.setPhone("+8613800138000");
        user.setPartnerPhone("13912345678");
        java.lang.reflect.Field field = UserInfo.class.getDeclaredField("phone");
        field.setAccessible(true);
        String stored = (String) field.get(user);
        assertNotEquals("+8613800138000", stored);
        assertEquals(14, stored.length());
        assertEquals("+8613800138000", user.getPhone());
        assertEquals("13912345678", user.getPartnerPhone());

        // The id is taken from the encoded value, so it is stable and does not show the number.
        assertEquals(StringCipher.toId(stored), user.getPhoneId());
        assertEquals(32, user.getPhoneId().length());
        assertNotEquals(user.getPhoneId(), user.getPartnerPhoneId());
    }
}
