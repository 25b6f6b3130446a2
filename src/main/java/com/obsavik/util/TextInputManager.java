/*
 * Shows a native text field over the app's screen, at a position and size given as fractions of
 * the screen, and returns its text on request. One static overlay RelativeLayout is added to the
 * MainActivity content on first use, and one static EditText is created once and then reused.
 * OpenTextInput and CloseTextInput post their work to the UI thread. Opening attaches the overlay,
 * places and sizes the field, sets its keyboard type and length limit, fills in the default text
 * and shows the keyboard. Closing hides the keyboard and detaches the field and the overlay.
 * Pressing Done calls NativeMain.OnTextChangeCallback, and GetText returns the current text.
 */
package com.obsavik.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavik.happymall.MainActivity;

public class TextInputManager  implements View.OnFocusChangeListener{

	public TextInputManager(){
	}


	/**
	 * Full-screen overlay that holds the field. It is null while no input is open and is recreated
	 * by AttachMainLayout.
	 */
	private static RelativeLayout s_cTextInputLayout = null;
	private static EditText s_cMainInput 			 = null;
	private static RelativeLayout s_cDummyfocusLayout = null;


	public static void onDestroy(){

		Activity cActivity = MainActivity.GetStaticActivity();
		if( cActivity == null ){
			return;
		}

		if(s_cMainInput != null && s_cMainInput.getParent() != null){
			s_cTextInputLayout.removeView(s_cMainInput);
		}
		// The EditText is dropped here, so the next open builds a new one; CloseTextInput instead
		// keeps it for reuse.
		s_cMainInput = null;

		if( null != s_cDummyfocusLayout && s_cDummyfocusLayout.getParent() != null ){
			s_cTextInputLayout.removeView(s_cDummyfocusLayout);
			s_cDummyfocusLayout = null;
		}

		s_cTextInputLayout = null;
		s_cFocusChangeListener = null;
	}

	private static void AttachMainLayout(){



		// Created here because OpenTextInput calls this method before it builds a new EditText and
		// passes this instance as the field's focus listener.
		if (s_cFocusChangeListener == null) {
			s_cFocusChangeListener = new TextInputManager();
		}

		Activity cActivity = MainActivity.GetStaticActivity();
		if( cActivity == null ){
			return;
		}

		if( s_cTextInputLayout == null ){

			s_cTextInputLayout = new RelativeLayout( cActivity );

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT
            );

			// addContentView adds the overlay above the existing content instead of replacing it.
			cActivity.addContentView( s_cTextInputLayout, params );
		}


	}

	/**
	 * Shared instance set as the EditText's focus listener. AttachMainLayout recreates it after
	 * onDestroy clears it.
	 */
	private static TextInputManager s_cFocusChangeListener = null;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}


	public static void CloseTextInput(){

		try{
			Activity  activity = MainActivity.GetStaticActivity();

			if(activity == null){
				return;
			}

			activity.runOnUiThread( new Runnable() {
				@Override
				public void run() {

					try{

						if (s_cMainInput == null) {
							return;
						}

						Activity main = MainActivity.GetStaticActivity();
						if( main == null ){
							return;
						}

						// close the keyboard
						InputMethodManager imm = (InputMethodManager)main.getSystemService(Context.INPUT_METHOD_SERVICE);
						// The window token comes from the field, so the keyboard must be hidden
						// before the field is removed from the layout.
						imm.hideSoftInputFromWindow(s_cMainInput.getWindowToken(), 0);

						// clear focus(this also triggers onFocusChange!!!)
						s_cMainInput.clearFocus();

						if(s_cMainInput.getParent() != null){
							s_cTextInputLayout.removeView(s_cMainInput);
						}

						s_cTextInputLayout.clearFocus();

						ViewGroup cParent = (ViewGroup) s_cTextInputLayout.getParent();
						if( cParent != null){
							cParent.removeView(s_cTextInputLayout);
						}
						// Nulling the overlay makes the next OpenTextInput add a fresh one. The
						// EditText itself is kept, so GetText still returns the last entered text
						// after closing.
						s_cTextInputLayout = null;

						MainActivity.SetImmersiveMode();

					}catch(Exception e){
						HLLog.Log("ChatMgr C:"+e.getLocalizedMessage());
					}

				}
			});

		}catch(Exception e){
			HLLog.Log("ChatMgr C:"+e.getLocalizedMessage());
		}

	}


	public static String GetText(){

		// Returns null when no field has been created yet or after onDestroy.
		if(s_cMainInput == null){
			return null;
		}

		try{
			return s_cMainInput.getText().toString();
		}catch(Exception e){
			return null;
		}
	}


	public static void OpenTextInput(
		final float fXRatio,
		final float fYRatio,
		final float fWidthRatio,
		final float fHeightRatio,
		final int nLenAllowed,
		final String szDefaultText,
		final int nKeyboardType
	){

		try{
			Activity  activity = MainActivity.GetStaticActivity();

			if(activity == null){
				return;
			}

			activity.runOnUiThread( new Runnable() {
				@Override
				public void run() {

					try{
						Activity  main = MainActivity.GetStaticActivity();

						if(main == null){
							return;
						}

						AttachMainLayout();

						WindowManager wm = main.getWindowManager();

						Point cPoint = new Point();


						// getRealSize measures the whole display including the system bars, while
						// getSize gives only the area available to the app.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){

							Display display = wm.getDefaultDisplay();
							display.getRealSize(cPoint);

						}else{

							Display display = wm.getDefaultDisplay();
							display.getSize( cPoint );

						}


						int nScreenW = cPoint.x;
						int nScreenH = cPoint.y;

						// 座標を求める
						int nX 		  = (int)(nScreenW * fXRatio);
						// The int cast truncates fractions. For example, on a 1080x1920 screen the
						// ratios 0.1, 0.4, 0.8 and 0.05 give x 108, y 768, width 864 and height
						// 96.
						int nY 		  = (int)(nScreenH * fYRatio);
						int nWidth   = (int)(nScreenW * fWidthRatio);
						int nHeight  = (int)(nScreenH * fHeightRatio);

						if(s_cMainInput == null){

							s_cMainInput = new EditText(main);
							s_cMainInput.setTextColor(Color.BLACK);
							// Stops the IME from switching to its full-screen extract editor, so
							// the field stays visible in place.
							s_cMainInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
							s_cMainInput.setPadding(0, 0, 0, 0);
							s_cMainInput.setBackgroundColor(Color.TRANSPARENT); //背景枠をとる

							s_cMainInput.setOnFocusChangeListener(TextInputManager.s_cFocusChangeListener);
							s_cMainInput.setGravity( Gravity.CENTER );

							s_cMainInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
							    @Override
							    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
						            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                        NativeMain.OnTextChangeCallback();
						            }
						            // Returning false lets the IME's default Done handling still
						            // run after the native callback.
						            return false;
							    }
							});

						}

						// The text size is 75% of the field height in pixels, for example 72px for
						// a 96px field.
						float fTextSize = nHeight * 0.75f;

						s_cMainInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, fTextSize);

						RelativeLayout.LayoutParams cParams = new RelativeLayout.LayoutParams(nWidth, nHeight);
						cParams.leftMargin = nX;
						cParams.topMargin  = nY;

						// A reused field may still be attached from an earlier open, so it is
						// removed before being added again with the new layout params.
						if(s_cMainInput.getParent() != null){
							s_cTextInputLayout.removeView(s_cMainInput);
						}

						int nKeyboardTypeEffect = 0;

						switch( nKeyboardType ){
						case 0: // text
							nKeyboardTypeEffect = InputType.TYPE_CLASS_TEXT;
							break;

						case 1:	// number
							nKeyboardTypeEffect = InputType.TYPE_CLASS_NUMBER;
							break;

						case 2: // e-mail address
							nKeyboardTypeEffect = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
							break;

						default:
							// An unknown type throws only in debug builds. The throw lands in the
							// empty catch below after the field was already detached, so no field
							// or keyboard appears. Other builds fall back to plain text.
							if( NativeMain.IsDebug() ){
								throw new Exception("invalid keyboard type");
							}
							nKeyboardTypeEffect = InputType.TYPE_CLASS_TEXT;
						}

						s_cMainInput.setInputType(nKeyboardTypeEffect);

						// 入力長さ制限
						InputFilter[] arrayFilters = {new InputFilter.LengthFilter( nLenAllowed )};

						// Replaces any earlier filters, so each open applies only its own length
						// limit.
						s_cMainInput.setFilters(arrayFilters);

                        s_cTextInputLayout.addView( s_cMainInput, cParams);

						//
						// 一旦Textを空にしてから再度入れる手法によってカーソルを移動
						//
                        s_cMainInput.setText("");

                        s_cMainInput.append(szDefaultText);
                        s_cMainInput.requestFocus();

						InputMethodManager imm = (InputMethodManager)main.getSystemService(Context.INPUT_METHOD_SERVICE);
						// The keyboard is requested after requestFocus so that it attaches to the
						// focused field.
						imm.showSoftInput(s_cMainInput, InputMethodManager.SHOW_FORCED);

					}catch(Exception e){

					}

				}
			});

		}catch(Exception e){

		}

	}



}
