package com.jalvira.nvds.publicApp.adapter;

import android.content.Context;

import com.jalvira.nvds.publicApp.model.VeneersPlacement;

/**
 * Grid of NaturalVeneersFragment's "By Placement" tab. A tapped placement opens its products in
 * VeneerProductsActivity (title, id, label "placement").
 */
public class VeneersPlacementAdapter extends VeneersAdapter<VeneersPlacement.Data> {

    public VeneersPlacementAdapter(Context context) {
        super(context, "placement");
    }

    @Override
    String id(VeneersPlacement.Data data) {
        return data.getPatternId();
    }

    @Override
    String name(VeneersPlacement.Data data) {
        return data.getName();
    }

    @Override
    String image(VeneersPlacement.Data data) {
        return data.getImage();
    }
}
