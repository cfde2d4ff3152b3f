package pub.devrel.easypermissions;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;

/**
 * Stand-in for easypermissions' AppSettingsDialog (support-library form): a dialog that explains
 * why a permission is needed and opens this app's system settings screen on the positive button.
 * Builder's a(String), b(String), c(String) and a() are setRationale, setPositiveButton,
 * setNegativeButton and build, the names the callers use.
 */
public class AppSettingsDialog {
    private final Fragment mFragment;
    private final String mRationale;
    private final String mPositiveButton;
    private final String mNegativeButton;

    private AppSettingsDialog(Builder builder) {
        mFragment = builder.mFragment;
        mRationale = builder.mRationale;
        mPositiveButton = builder.mPositiveButton;
        mNegativeButton = builder.mNegativeButton;
    }

    public void show() {
        // Easypermissions also gives the dialog a title, with a default; this stub shows none.
        new AlertDialog.Builder(mFragment.getActivity())
                .setMessage(mRationale)
                .setPositiveButton(mPositiveButton, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", mFragment.getActivity().getPackageName(), null));
                        // Easypermissions starts settings for a result, so the caller's
                        // onActivityResult learns the user returned; startActivity here reports
                        // nothing back.
                        mFragment.startActivity(intent);
                    }
                })
                .setNegativeButton(mNegativeButton, null)
                .show();
    }

    public static class Builder {
        private final Fragment mFragment;
        private String mRationale;
        private String mPositiveButton;
        private String mNegativeButton;

        public Builder(Fragment fragment) {
            mFragment = fragment;
        }

        public Builder a(String rationale) {
            mRationale = rationale;
            return this;
        }

        public Builder b(String positiveButton) {
            mPositiveButton = positiveButton;
            return this;
        }

        public Builder c(String negativeButton) {
            mNegativeButton = negativeButton;
            return this;
        }

        public AppSettingsDialog a() {
            return new AppSettingsDialog(this);
        }
    }
}
