/*
 * Checks the three panna string arrays in the app resources for size, uniqueness, digit count and
 * order. It then starts the play screen for each panna type and checks which typed numbers it
 * accepts. check reports the accepted or refused outcome as the text of whichever field error the
 * add press produced.
 */
package com.lorrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.lorrara.activity.PlayBidActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

/** The panna lists PlayBidActivity checks a typed number against. */
@RunWith(RobolectricTestRunner.class)
public class PannaTest {

    /**
     * Ranks digits with 0 last, as 10. So 190 is rising (1 < 9 < 10) while 910 is not.
     */
    private static int rank(char digit) {
        return digit == '0' ? 10 : digit - '0';
    }

    /**
     * Every entry must have three characters, the given number of distinct digits, appear only
     * once, and have non-decreasing ranks. Equal neighbours such as 550 pass the order check.
     */
    private static void assertPannas(int arrayId, int count, int distinctDigits) {
        String[] pannas = RuntimeEnvironment.getApplication().getResources().getStringArray(arrayId);
        assertEquals(count, pannas.length);
        // A set the same size as the array means there are no duplicates.
        assertEquals("each panna once", count, new HashSet<>(Arrays.asList(pannas)).size());
        for (String p : pannas) {
            assertEquals(p, 3, p.length());
            assertEquals(p, distinctDigits, p.chars().distinct().count());
            if (rank(p.charAt(0)) > rank(p.charAt(1)) || rank(p.charAt(1)) > rank(p.charAt(2))) {
                throw new AssertionError(p + " is not in rising order");
            }
        }
    }

    @Test
    public void arraysHoldEveryPannaOfTheirKind() {
        // 120 is the number of sets of 3 different digits from 10. 90 is 10 doubled digits times 9
        // other digits, and 10 is one triple per digit.
        assertPannas(R.array.single_pani, 120, 3);
        assertPannas(R.array.double_pani, 90, 2);
        assertPannas(R.array.triple_pani, 10, 1);
    }

    /** Types a number and adds it with no points: a number that passes asks for points next. */
    private static String check(String type, String typeId, String number) {
        // The play screen is started directly with the extras of the bid type under test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayBidActivity.class)
                .putExtra("type_id", typeId).putExtra("type", type)
                .putExtra("game_id", "1").putExtra("game_name", "Morning");
        PlayBidActivity play = Ui.start(PlayBidActivity.class, intent);
        AutoCompleteTextView digits = (AutoCompleteTextView) play.findViewById(R.id.autocomplete);
        digits.setText(number);
        Ui.click(play, R.id.btn_addbid);
        // A refused number sets an error on the number field. Otherwise the missing points set one
        // on the points field.
        if (digits.getError() != null) {
            return digits.getError().toString();
        }
        return ((EditText) play.findViewById(R.id.edt_platbid_points)).getError().toString();
    }

    @Test
    public void playBidAcceptsOnlyPannasOfItsType() {
        assertEquals("Enter Points", check("Single Panna", "3", "190"));
        // 910 has the right digits but 0 ranks last, so it is not the rising form 190. 550 repeats
        // a digit and belongs to the double list.
        assertEquals("please select valid digit", check("Single Panna", "3", "910"));
        assertEquals("please select valid digit", check("Single Panna", "3", "550"));
        assertEquals("Enter Points", check("Double Panna", "4", "550"));
        assertEquals("please select valid digit", check("Double Panna", "4", "555"));
        assertEquals("Enter Points", check("Tripple Panna", "5", "000"));
        // 128 has three distinct digits, so it is not a triple.
        assertEquals("please select valid digit", check("Tripple Panna", "5", "128"));
    }
}
