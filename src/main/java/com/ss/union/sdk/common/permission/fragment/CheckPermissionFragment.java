/*
 * A fragment kept across configuration changes receives the result of a runtime permission request
 * and passes it to a PermissionCallback. onRequestPermissionsResult handles only request code 1.
 * It sorts the results into granted or denied and then calls exactly one of the two notify
 * methods. Both notify methods do nothing while no callback is set.
 */
package com.ss.union.sdk.common.permission.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class CheckPermissionFragment extends Fragment {
	
	public interface PermissionCallback {
		void onAllGranted();
		
		void onPermissionsDenied(List<String> deniedPermission);
	}
	
	// 使用 callback 传递
	public PermissionCallback callback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeping the instance across configuration changes lets a result that arrives after
		// rotation still reach this fragment and its callback field.
		setRetainInstance(true);
		Activity activity = getActivity();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == 1) {
			boolean allGranted = grantResults.length > 0;
			List<String> deniedPermission = new ArrayList<>();
			for (int i = 0; i < grantResults.length; i++) {
				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					allGranted = false;
					// Guards against a results array longer than the permissions array, so a
					// denied name is added only when one exists at that index.
					if (i < permissions.length) {
						deniedPermission.add(permissions[i]);
					}
				}
			}
			// An empty grantResults array means the request was interrupted, so it is reported as
			// denied with an empty list.
			if (allGranted) {
				 notifyAllGranted();
			} else {
				notifyPermissionsDenied(deniedPermission);
			}
		}
	}
	
	
	public final void notifyAllGranted() {
		PermissionCallback callback = this.callback;
		if (callback != null) {
			callback.onAllGranted();
		}
	}
	
	public final void notifyPermissionsDenied(@NonNull List<String> deniedPermission) {
		PermissionCallback callback = this.callback;
		if (callback != null) {
			callback.onPermissionsDenied(deniedPermission);
		}
	}
}
