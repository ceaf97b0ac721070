/*
 * Supplies the rows for a country picker from a list of CountryModel values, and inflates
 * item_country_spinner on every call. The open drop-down row shows the country name, a "+" with
 * the calling code, and a flag when an image is present. The closed spinner view shows only the
 * flag and the code, with the name hidden. Images are stored as base64 and are decoded into
 * bitmaps by ChimeAndroidApplication.base64ToBitmap each time a row is built.
 */
package com.dalnozo.chime.chimesite.controllers

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Countries.CountryModel

class CountryAdapter (val context: Activity, val countries: ArrayList<CountryModel>): BaseAdapter(){
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Each call inflates a new row and ignores convertView.
        val rowView = inflater.inflate(R.layout.item_country_spinner, null)
        //get views
        val countryName = rowView.findViewById(R.id.tv_countryname) as TextView
        countryName.text = countries[position].countryName
        val countryCode = rowView.findViewById(R.id.tv_countrycode) as TextView
        // The calling code gets a "+" prefix, so a code of 44 shows as "+44".
        countryCode.text = "+" + countries[position].internationalCallingCode
        // With no image, the ImageView keeps whatever the layout gives it.
        if(countries[position].image != null){
            val countryImage = rowView.findViewById(R.id.iv_countryimage) as ImageView
            countryImage.setImageBitmap(ChimeAndroidApplication.base64ToBitmap(countries[position].image!!))
        }

        return rowView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rowView = inflater.inflate(R.layout.item_country_spinner, null)

        //get views
        if(countries[position].image != null){
            val countryImage = rowView.findViewById(R.id.iv_countryimage) as ImageView
            countryImage.setImageBitmap(ChimeAndroidApplication.base64ToBitmap(countries[position].image!!))
        }

        val countryCode = rowView.findViewById(R.id.tv_countrycode) as TextView
        countryCode.text = "+" + countries[position].internationalCallingCode

        val countryName = rowView.findViewById(R.id.tv_countryname) as TextView
        // GONE removes the name's space, unlike INVISIBLE, so the closed spinner shows only the
        // flag and the code.
        countryName.visibility = View.GONE
        return rowView
    }

    override fun getItem(position: Int): Any {
        // Returns the CountryModel itself, so callers cast the result back to CountryModel.
        return countries[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return countries.size
    }
}
