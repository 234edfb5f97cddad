/*
 * Supplies ColorPickerViewModel instances to a ViewModelProvider, and any other requested class
 * throws IllegalArgumentException.
 */
package com.zaldavel.react.selverel.viewModel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lorrevo.selverel.viewModel.ColorPickerViewModel;

public class ColorPickerViewModelFactory implements ViewModelProvider.Factory {
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Accepts ColorPickerViewModel or any of its supertypes, such as ViewModel, so the
        // unchecked cast holds.
        if (modelClass.isAssignableFrom(ColorPickerViewModel.class)){
            return (T) new ColorPickerViewModel();
        }
        throw new IllegalArgumentException("Unknown ViewModel class");
    }
}
