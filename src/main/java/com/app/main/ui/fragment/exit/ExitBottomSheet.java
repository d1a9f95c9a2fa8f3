package com.app.main.ui.fragment.exit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.yourname.pub.camera.R;

/** Asks whether to leave the app (Home's back). Exit closes the app; Cancel only dismisses the sheet. */
public class ExitBottomSheet extends BottomSheetDialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_exit, container, false);
        view.findViewById(R.id.btnExit).setOnClickListener(v -> requireActivity().finishAffinity());
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dismiss());
        return view;
    }
}
