// Stand-in for the AMap SDK's RegeocodeAddress: the address found for a point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * Holds only these six fields; the AMap SDK's address also has province, district, street and
 * more.
 */
public class RegeocodeAddress {
    private final String township, city, cityCode, adCode, formatAddress;
    private final List<PoiItem> pois;

    public RegeocodeAddress(String township, String city, String cityCode, String adCode,
                            String formatAddress, List<PoiItem> pois) {
        this.township = township;
        this.city = city;
        this.cityCode = cityCode;
        this.adCode = adCode;
        this.formatAddress = formatAddress;
        this.pois = pois;
    }

    public String getTownship() {
        return township;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
