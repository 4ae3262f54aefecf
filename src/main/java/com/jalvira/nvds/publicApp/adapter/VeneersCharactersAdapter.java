package com.jalvira.nvds.publicApp.adapter;

import android.content.Context;

import com.jalvira.nvds.publicApp.model.VeneersCharacters;

/**
 * Grid of NaturalVeneersFragment's "By Characters" tab. A tapped character opens its products in
 * VeneerProductsActivity (title, id, label "character").
 */
public class VeneersCharactersAdapter extends VeneersAdapter<VeneersCharacters.Data> {

    public VeneersCharactersAdapter(Context context) {
        super(context, "character");
    }

    @Override
    String id(VeneersCharacters.Data data) {
        return data.getCharacterId();
    }

    @Override
    String name(VeneersCharacters.Data data) {
        return data.getName();
    }

    @Override
    String image(VeneersCharacters.Data data) {
        return data.getImage();
    }
}
