package com.pribevel.rootapp.fragment;

import androidx.fragment.app.Fragment;

/**
 * The fragment of a 管理 tab, which itemText doesn't hold.
 */
public class PermissonFragment extends Fragment {
}
