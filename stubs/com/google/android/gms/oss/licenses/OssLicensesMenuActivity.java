// Stand-in for the open-source licences screen of play-services-oss-licenses, which no registry
// here serves. A plain list of the libraries this build uses and their licences, read from the
// app's string array "third_party_licenses".
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

public class OssLicensesMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int id = getResources().getIdentifier("third_party_licenses", "array", getPackageName());
        String[] licences = id == 0 ? new String[0] : getResources().getStringArray(id);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, licences));
        setContentView(list);
    }
}
