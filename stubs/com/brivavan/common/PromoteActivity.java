// Stand-in for the maker's common promotion library: its reward screen, an empty activity here.
package com.brivavan.common;

import android.app.Activity;

public class PromoteActivity extends Activity {
}
