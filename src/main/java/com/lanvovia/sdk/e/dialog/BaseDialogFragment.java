/*
 * Empty common base for the SDK's dialog fragments, built on the support DialogFragment.
 */
package com.lanvovia.sdk.e.dialog;

import android.support.v4.app.DialogFragment;

public abstract class BaseDialogFragment extends DialogFragment {
}
