// Stand-in for the AMap search SDK reverse-geocode address, built from the addresses Android's Geocoder gives.
package com.amap.api.services.geocoder;

import android.location.Address;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class RegeocodeAddress {
    private final String formatAddress;
    private final String province;
    private final String city;
    private final String district;
    private final String township;
    private final String neighborhood;
    private final String building;
    private final List<BusinessArea> businessAreas = new ArrayList<BusinessArea>();
    private final List<PoiItem> pois = new ArrayList<PoiItem>();

    // 取第一条地址：地址行连起来为完整地址，admin area/locality/sub-admin area 为省/市/区，
    // thoroughfare/sub-locality/premises 为街道/社区/楼宇；各条地址的 sub-locality（街区）为商圈，feature name 为 POI
    RegeocodeAddress(List<Address> addresses, LatLonPoint query) {
        Address first = addresses.get(0);
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i <= first.getMaxAddressLineIndex(); i++)
            lines.append(first.getAddressLine(i));
        formatAddress = lines.length() > 0 ? lines.toString() : null;
        province = first.getAdminArea();
        city = first.getLocality();
        district = first.getSubAdminArea();
        township = first.getThoroughfare();
        neighborhood = first.getSubLocality();
        building = first.getPremises();
        Set<String> areaNames = new HashSet<String>();
        for (Address a : addresses) {
            LatLonPoint point = a.hasLatitude() && a.hasLongitude()
                    ? new LatLonPoint(a.getLatitude(), a.getLongitude()) : query;
            if (!TextUtils.isEmpty(a.getSubLocality()) && areaNames.add(a.getSubLocality()))
                businessAreas.add(new BusinessArea(a.getSubLocality(), point));
            if (!TextUtils.isEmpty(a.getFeatureName()))
                pois.add(new PoiItem(point, a.getFeatureName(),
                        a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getThoroughfare()));
        }
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getTownship() {
        return township;
    }

    public String getNeighborhood() {
        return neighborhood;
    }

    public String getBuilding() {
        return building;
    }

    public List<BusinessArea> getBusinessAreas() {
        return businessAreas;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
