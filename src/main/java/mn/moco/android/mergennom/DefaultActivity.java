/*
 * Base activity that hides the title bar; subclasses must call its onCreate before setContentView.
 */
package mn.moco.android.mergennom;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

public class DefaultActivity extends Activity {
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }    
}
