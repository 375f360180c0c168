package com.google.android.material.textfield;

/**
 * Stand-in for the material library's TextInputLayout: only its nested listener type is used.
 */
public class TextInputLayout {
    public interface f_2 {
    }
}
