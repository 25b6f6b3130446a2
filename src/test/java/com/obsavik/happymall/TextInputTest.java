/*
 * Checks TextInputManager's on-screen text field. OpenTextInput places an EditText inside the
 * content's second child, sized from screen ratios and set up with the given text, length limit
 * and keyboard type, and later opens reuse that same field. The Done action is expected to notify
 * the engine. CloseTextInput hides the keyboard and removes the field, and an unknown keyboard
 * type adds no field.
 */
package com.obsavik.happymall;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.text.InputType;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.obsavik.util.TextInputManager;

import org.junit.Test;

public class TextInputTest extends GameTest {
    private EditText Open(float fX, int nType) {
        // Arguments are x, y, width and height as screen ratios, a maximum length of 5, the start
        // text and the keyboard type.
        TextInputManager.OpenTextInput(fX, 0.2f, 0.5f, 0.1f, 5, "abc", nType);
        // The field is built through the main looper, so it is idled before the view tree is read.
        shadowOf(getMainLooper()).idle();
        return (EditText) ((ViewGroup) Content().getChildAt(1)).getChildAt(0);
    }

    @Test
    public void opensAFieldAtTheRatiosAndReadsIt() {
        EditText cField = Open(0.1f, 2);
        Point cScreen = new Point();
        m_cActivity.getWindowManager().getDefaultDisplay().getRealSize(cScreen);
        RelativeLayout.LayoutParams cParams = (RelativeLayout.LayoutParams) cField.getLayoutParams();
        // Each margin and size is the screen size times its ratio, cut to int; for example, a
        // width of 1080 at 0.1 gives 108.
        assertEquals((int) (cScreen.x * 0.1f), cParams.leftMargin);
        assertEquals((int) (cScreen.y * 0.2f), cParams.topMargin);
        assertEquals((int) (cScreen.x * 0.5f), cParams.width);
        assertEquals((int) (cScreen.y * 0.1f), cParams.height);
        // The text size is expected to be three quarters of the field's height in pixels.
        assertEquals(cParams.height * 0.75f, cField.getTextSize(), 0.01f);
        // The cursor is expected after the three characters of the start text.
        assertEquals(3, cField.getSelectionEnd());
        assertTrue(cField.isFocused());
        // Type 2 gives an email keyboard; types 1 and 0 below give number and plain text.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, cField.getInputType());
        cField.append("defgh");
        // Appending five characters to "abc" is cut to the limit of 5, so "fgh" is dropped.
        assertEquals("abcde", TextInputManager.GetText());

        // A second open must reuse the same EditText, only moving it and changing its type.
        assertSame(cField, Open(0.3f, 1));
        assertEquals((int) (cScreen.x * 0.3f), ((RelativeLayout.LayoutParams) cField.getLayoutParams()).leftMargin);
        assertEquals(InputType.TYPE_CLASS_NUMBER, cField.getInputType());
        assertSame(cField, Open(0.3f, 0));
        assertEquals(InputType.TYPE_CLASS_TEXT, cField.getInputType());

        TextInputManager.onDestroy();
        // Once onDestroy has run, GetText is expected to give null.
        assertNull(TextInputManager.GetText());
    }

    @Test
    public void doneTellsTheEngineAndCloseRemovesTheField() {
        EditText cField = Open(0.1f, 0);
        InputMethodManager cIme = m_cActivity.getSystemService(InputMethodManager.class);
        assertTrue(shadowOf(cIme).isSoftInputVisible());
        cField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Done must reach the engine exactly once as OnTextChangeCallback.
        assertEquals(1, Calls("OnTextChangeCallback").size());

        TextInputManager.CloseTextInput();
        shadowOf(getMainLooper()).idle();
        assertFalse(shadowOf(cIme).isSoftInputVisible());
        assertNull(cField.getParent());
        // The field's container is removed as well, leaving only the first content child.
        assertEquals(1, Content().getChildCount());
    }

    @Test
    public void unknownKeyboardTypeOpensNoFieldInADebugBuild() {
        TextInputManager.OpenTextInput(0.1f, 0.2f, 0.5f, 0.1f, 5, "abc", 9);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) Content().getChildAt(1)).getChildCount());
    }
}
