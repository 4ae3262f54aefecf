package com.jalvira.nvds.publicApp.adapter;

import android.content.Context;

import com.jalvira.nvds.publicApp.model.VeneersDesigns;

/**
 * Grid of NaturalVeneersFragment's "By Designs" tab. A tapped design opens its products in
 * VeneerProductsActivity (title, id, label "design").
 */
public class VeneersDesignsAdapter extends VeneersAdapter<VeneersDesigns.Data> {

    public VeneersDesignsAdapter(Context context) {
        super(context, "design");
    }

    @Override
    String id(VeneersDesigns.Data data) {
        return data.getSeriesId();
    }

    @Override
    String name(VeneersDesigns.Data data) {
        return data.getName();
    }

    @Override
    String image(VeneersDesigns.Data data) {
        return data.getImage();
    }
}
