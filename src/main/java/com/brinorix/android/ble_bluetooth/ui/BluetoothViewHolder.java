/*
 * Holds one device row and fills its text from a view model. The device name is shown unless it is
 * empty or the literal "null" or "Unknown"; in those cases the address is shown instead.
 */
package com.brinorix.android.ble_bluetooth.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorix.android.ble_bluetooth.R;

public class BluetoothViewHolder extends RecyclerView.ViewHolder{
    private final TextView nameTextView;

    private BluetoothViewHolder(View itemView) {
        super(itemView);
        nameTextView = itemView.findViewById(R.id.name);
    }

    public static BluetoothViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ble_bluetooth_list_piece_item, parent, false);
        return new BluetoothViewHolder(view);
    }

    public void bindViewModel(final BluetoothViewModel viewModel, final BluetoothAdapter.OnItemClickListener onItemClickListener) {
        if (viewModel != null && viewModel.getDevice() != null) {
            // A device whose name is reported as "Unknown", for example, appears by its address.
            if (!TextUtils.isEmpty(viewModel.getDevice().getName()) && !"null".equals(viewModel.getDevice().getName()) && !"Unknown".equals(viewModel.getDevice().getName())) {
                nameTextView.setText(viewModel.getDevice().getName());
            } else {
                nameTextView.setText(viewModel.getDevice().getAddress());
            }
        }
        // The click listener is replaced on every bind, so a recycled row reports its current
        // model. If viewModel or its device is null, the text keeps whatever the recycled row
        // showed before.
        itemView.setOnClickListener(v -> {
            if (onItemClickListener != null){
                // Position is read at click time, and NO_POSITION is skipped, so taps on rows that
                // are being removed or not yet laid out are ignored.
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onClickItem(position, viewModel);
                }
            }
        });
    }
}
