/*
 * Watches an EditText and, after each edit, rewrites its text as an integer clamped to the range 1
 * to max. Empty text becomes 1, and text that cannot be parsed becomes 50.
 */
package com.telbetro.UserInterface.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class LengthKeeper implements TextWatcher {

    private int max;
    private EditText editText;

    public LengthKeeper(EditText editText, int max) {
        this.editText = editText;
        this.max = max;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The listener is removed while setText runs, so the rewrite does not call
        // afterTextChanged again; it is added back at the end.
        editText.removeTextChangedListener(this);
        String length = s.toString();
        if(length.equals("")){
            editText.setText("1");
        }else{
            try {
                int _l = Integer.parseInt(length);
                if(_l<1)_l = 1;
                else if(_l>max)_l=max;
                editText.setText(_l+"");
            }catch (Exception e){
                editText.setText("50");
            }
        }
        // setText moves the cursor, so it is put back at the end of the text.
        editText.setSelection(editText.getText().toString().length());
        editText.addTextChangedListener(this);
    }


    /**
     * The new limit applies from the next edit onward; the current text is not clamped again.
     */
    public void setMax(int max){
        this.max = max;
    }
}
