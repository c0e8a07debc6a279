/*
 * Pins the input checks of ValidatorUtil and StringUtil.isContainsZH to fixed examples that must
 * be accepted or refused.
 */
package com.oblalio.core.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The input rules the login, registration and real-name screens rest on. */
public class ValidatorUtilTest {

    @Test
    public void idCardNeedsEighteenCharactersARealBirthDateAndTheCheckDigit() {
        // A lowercase x is accepted as the last character; each refused number below breaks
        // exactly one rule, as its inline comment says.
        assertTrue(ValidatorUtil.isIDCard("110101199003071233"));
        assertTrue(ValidatorUtil.isIDCard("11010119800101007x"));
        assertFalse(ValidatorUtil.isIDCard("110101199003071234"));   // wrong check digit
        assertFalse(ValidatorUtil.isIDCard("11010119900307123"));    // 17 characters
        assertFalse(ValidatorUtil.isIDCard("110101199002301236"));   // 30 February
        assertFalse(ValidatorUtil.isIDCard("110101209901011239"));   // born in the future
        assertFalse(ValidatorUtil.isIDCard("110101189901011233"));   // before 1900
        // Null gives false rather than an exception.
        assertFalse(ValidatorUtil.isIDCard(null));
    }

    @Test
    public void phoneAccountAndPasswordRules() {
        // Eleven digits starting "13" pass, while "12" at the front or only ten digits fail.
        assertTrue(ValidatorUtil.validatePhoneNum("13800138000"));
        assertFalse(ValidatorUtil.validatePhoneNum("12800138000"));
        assertFalse(ValidatorUtil.validatePhoneNum("1380013800"));
        // Six characters are enough for a user name and five are not; a five-character password is
        // refused.
        assertTrue(ValidatorUtil.validateUserName("player"));
        assertFalse(ValidatorUtil.validateUserName("playe"));
        assertFalse(ValidatorUtil.validatePassword("12345"));
        // Any Chinese character in a string makes isContainsZH true, even when it is mixed with
        // ASCII.
        assertTrue(StringUtil.isContainsZH("abc密码"));
        assertFalse(StringUtil.isContainsZH("abc123"));
    }
}
