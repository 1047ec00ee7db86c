package it.bradavel.mysilca.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.bradavel.mysilca.R;
import it.bradavel.mysilca.model.Brand;
import it.bradavel.mysilca.revamp.shared.GlideApp;

import java.util.ArrayList;

/**
 * Rows of the remote controls list: picture, brand and model of each remote with its radio data
 * and the codes of the matching remotes.
 */
public class AdapterBrands extends ArrayAdapter<Brand> {

    private final Context context;
    private LayoutInflater inflater;
    private int resource;

    public AdapterBrands(Context context, int resource, ArrayList<Brand> listBrands) {
        super(context, resource, listBrands);
        this.context = context;
        this.resource = resource;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Brand brand = getItem(position);
        View rootView = convertView;
        ViewHolder holder;
        if (rootView == null) {
            rootView = inflater.inflate(resource, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) rootView.findViewById(R.id.imgRemoteBrand);
            holder.brand = (TextView) rootView.findViewById(R.id.txtRemoteBrand);
            holder.model = (TextView) rootView.findViewById(R.id.txtRemoteModel);
            holder.frequency = (TextView) rootView.findViewById(R.id.txtRemoteFrequency);
            holder.modulation = (TextView) rootView.findViewById(R.id.txtRemoteModulation);
            holder.code = (TextView) rootView.findViewById(R.id.txtRemoteCode);
            holder.als = (TextView) rootView.findViewById(R.id.txtRemoteAls);
            holder.airfF = (TextView) rootView.findViewById(R.id.txtRemoteAirfF);
            holder.airfFE = (TextView) rootView.findViewById(R.id.txtRemoteAirfFE);
            holder.airfQ = (TextView) rootView.findViewById(R.id.txtRemoteAirfQ);
            holder.airfV = (TextView) rootView.findViewById(R.id.txtRemoteAirfV);
            holder.airfVE = (TextView) rootView.findViewById(R.id.txtRemoteAirfVE);
            holder.airfVBR = (TextView) rootView.findViewById(R.id.txtRemoteAirfVBR);
            holder.airfL = (TextView) rootView.findViewById(R.id.txtRemoteAirfL);
            holder.airfVPEU = (TextView) rootView.findViewById(R.id.txtRemoteAirfVPEU);
            holder.airfVPIB = (TextView) rootView.findViewById(R.id.txtRemoteAirfVPIB);
            holder.easyScan = (TextView) rootView.findViewById(R.id.txtRemoteEasyScan);
            holder.easyScanPlus = (TextView) rootView.findViewById(R.id.txtRemoteEasyScanPlus);
            rootView.setTag(holder);
        } else {
            holder = (ViewHolder) rootView.getTag();
        }

        GlideApp.with(context).load(brand.getImg()).placeholder(R.drawable.placeholder_min).into(holder.image);
        holder.brand.setText(brand.getBrand());
        holder.model.setText(brand.getModel());
        holder.frequency.setText(brand.getFrequency());
        holder.modulation.setText(brand.getModulation());
        holder.code.setText(brand.getCode());
        holder.als.setText(brand.getAls());
        holder.airfF.setText(brand.getAirf_F());
        holder.airfFE.setText(brand.getAirf_F_E());
        holder.airfQ.setText(brand.getAirf_Q());
        holder.airfV.setText(brand.getAirf_V());
        holder.airfVE.setText(brand.getAirf_V_E());
        holder.airfVBR.setText(brand.getAirf_V_BR());
        holder.airfL.setText(brand.getAirf_L());
        holder.airfVPEU.setText(brand.getAirf_VP_EU());
        holder.airfVPIB.setText(brand.getAirf_VP_IB());
        holder.easyScan.setText(brand.getEASY_SCAN());
        holder.easyScanPlus.setText(brand.getEASY_SCAN_PLUS());

        return rootView;
    }

    private class ViewHolder {
        ImageView image;
        TextView brand, model, frequency, modulation, code, als;
        TextView airfF, airfFE, airfQ, airfV, airfVE, airfVBR, airfL, airfVPEU, airfVPIB;
        TextView easyScan, easyScanPlus;
    }
}
