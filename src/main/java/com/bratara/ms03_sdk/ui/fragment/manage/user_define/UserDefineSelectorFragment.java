/*
 * Shows three choices, for user-defined event, status and sensor definitions, and reports the
 * tapped one to a listener given at construction. onCreateView inflates the layout and makes this
 * fragment the click handler of all three text views. onClick then turns the tapped view id into
 * one of the CONTROLTYPE constants and passes it to the listener.
 */
package com.bratara.ms03_sdk.ui.fragment.manage.user_define;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratara.ms03_sdk.R;

public class UserDefineSelectorFragment extends Fragment implements View.OnClickListener {
    /**
     * Control-type codes; onClick only ever passes 1, 2 or 3, one for each of the three text
     * views.
     */
    public static final int CONTROLTYPE_DEFINE_SELECT =0;
        public static final int CONTROLTYPE_DEFINE_EVENT =1;
    public static final int CONTROLTYPE_DEFINE_STATUS =2;
    public static final int CONTROLTYPE_DEFINE_SENSOR =3;

    public static final int EXCUTECONTROL_DEFAULT =0;
    public static final int EXCUTECONTROL_SEARCH = 1;
    public static final int EXCUTECONTROL_EDIT = 2;

    private View currentView;
    private TextView tvDefineEvent;
    private TextView tvDefineStatus;
    private TextView tvDefineSensor;
    private UserDefineSelectListeners userDefineSelectListeners;


    public interface UserDefineSelectListeners {
        void onSelectModule(int controlType);
    }

    /**
     * With this constructor the listener stays null, so taps on the choices are ignored.
     */
    public UserDefineSelectorFragment() {

    }

    public UserDefineSelectorFragment(UserDefineSelectListeners userDefineSelectListeners) {
        this.userDefineSelectListeners = userDefineSelectListeners;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        currentView = inflater.inflate(R.layout.fragment_user_define_selector, container, false);

        tvDefineEvent= (TextView) currentView.findViewById(R.id.tv_event_define);
        tvDefineStatus = (TextView) currentView.findViewById(R.id.tv_status_define);
        tvDefineSensor = (TextView) currentView.findViewById(R.id.tv_sensor_define);

        tvDefineEvent.setOnClickListener(this);
        tvDefineStatus.setOnClickListener(this);
        tvDefineSensor.setOnClickListener(this);

        return currentView;
    }

    @Override
    public void onClick(View v) {
        // library R.id values are not constant, so no switch here
        int id = v.getId();
        // Without a listener the click is dropped before the view id is compared.
        if (userDefineSelectListeners == null) {
            return;
        }
        if (id == R.id.tv_event_define) {
            userDefineSelectListeners.onSelectModule(CONTROLTYPE_DEFINE_EVENT);
        } else if (id == R.id.tv_status_define) {
            userDefineSelectListeners.onSelectModule(CONTROLTYPE_DEFINE_STATUS);
        } else if (id == R.id.tv_sensor_define) {
            userDefineSelectListeners.onSelectModule(CONTROLTYPE_DEFINE_SENSOR);
        }
    }
}
