/*
 * Holds the devices found by a Bluetooth LE scan for a RecyclerView. The scanner feeds devices in
 * through addDevice, and the RecyclerView reads them by position. A row tap reports its position
 * to the one registered listener, which can look the device up with getDevice. setContext must be
 * called before the first row is created, because inflation uses it. Callers call
 * notifyDataSetChanged themselves after changing the list or currentDeviceAddress.
 */
package com.cn.altanor.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cn.altanor.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The boards that a scan found, one row each with its name and address. The row of
 * currentDeviceAddress is drawn as connected.
 */
public class MyBluetoothAdapter extends RecyclerView.Adapter<MyBluetoothAdapter.ViewHolder> {

    public interface onItemClickListener {
        void onItemClick(int position, View view);
    }

    /**
     * Compared with each device's address when a row is bound; null marks no row as connected.
     */
    public String currentDeviceAddress;

    private List<BluetoothDevice> devices = new ArrayList<>();
    private Context context;
    private onItemClickListener listener;

    public void setContext(Context context) {
        this.context = context;
    }

    public void addItemClickListener(onItemClickListener listener) {
        this.listener = listener;
    }

    // A device counts once: devices are equal when their addresses are.
    public void addDevice(BluetoothDevice device) {
        if (!devices.contains(device)) {
            devices.add(device);
        }
    }

    public BluetoothDevice getDevice(int position) {
        return devices.get(position);
    }

    public void removeDevice(int position) {
        devices.remove(position);
    }

    /**
     * Drops every row but those of the given devices.
     */
    public void clearButDevices(List<BluetoothDevice> keep) {
        Iterator<BluetoothDevice> iterator = devices.iterator();
        while (iterator.hasNext()) {
            // contains uses BluetoothDevice equality, so a kept device matches by address even
            // when it is a different object. The iterator's remove avoids
            // ConcurrentModificationException.
            if (!keep.contains(iterator.next())) {
                iterator.remove();
            }
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params while letting the RecyclerView attach it.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bluetooth_device, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        BluetoothDevice device = devices.get(position);
        holder.name.setText(device.getName());
        holder.address.setText(device.getAddress());
        // Selected draws the row in the connected colours.
        holder.itemView.setSelected(device.getAddress().equals(currentDeviceAddress));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position, v);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView address;

        ViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.device_name);
            address = (TextView) view.findViewById(R.id.device_address);
        }
    }
}
