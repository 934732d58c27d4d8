/*
 * Radio group listener whose check-change callback does nothing. It only holds the edit activity
 * reference.
 */
package com.ixvovo.ucamtablet.gif;

import android.widget.RadioGroup;

class RadioGroupNoOpListener
    implements RadioGroup.OnCheckedChangeListener
{
    final GIFEditActivity activity;

    RadioGroupNoOpListener(GIFEditActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)
    {
    }
}
