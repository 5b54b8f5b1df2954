/*
 * Shows the activity_november_ticket_package layout and has no behavior beyond setting it as
 * content.
 */
package com.ralvelix.koo.ui;

import android.app.Activity;
import android.os.Bundle;

import com.ralvelix.koo.R;

public class November_Ticker_Package_Activity extends Activity
{
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_november_ticket_package);
        
        
    }
}
