package com.soltato.kemer;

import d.d_2;

/**
 * The main screen.
 */
public class MainActivity extends d_2 {
}
