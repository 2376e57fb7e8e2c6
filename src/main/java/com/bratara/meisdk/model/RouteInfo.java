/*
 * Holds a route as a tree of serializable beans: a route has bounding corners and a list of legs,
 * each leg holds its steps, and each step may carry a polyline. decodePoly turns the polyline's
 * encoded point string into coordinates. Every field starts null or zero until a setter fills it,
 * except the step list on a leg. Getters return the stored references, so callers can change the
 * lists in place. Only the polyline does any computing; the rest is plain storage.
 */
package com.bratara.meisdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RouteInfo implements Serializable {
    /**
     * Opposite corners of a box around the route; null until setBounds is called.
     */
    private Bounds bounds;
    private List<Leg> legs;

    public Bounds getBounds() {
        return bounds;
    }

    public List<Leg> getLegs() {
        return legs;
    }

    public void setBounds(Bounds bounds) {
        this.bounds = bounds;
    }

    public void setLegs(List<Leg> legs) {
        this.legs = legs;
    }

    /**
     * Two corners stored as given; nothing checks that northeast really lies north-east of
     * southwest.
     */
    public static class Bounds implements Serializable {

        private LatLng northeast;
        private LatLng southwest;

        public LatLng getNortheast() {
            return northeast;
        }

        public LatLng getSouthwest() {
            return southwest;
        }

        public void setNortheast(LatLng northeast) {
            this.northeast = northeast;
        }

        public void setSouthwest(LatLng southwest) {
            this.southwest = southwest;
        }
    }

    /**
     * A coordinate pair stored exactly as set, with no range check.
     */
    public static class LatLng implements Serializable {
        private double lng;
        private double lat;

        public double getLng() {
            return lng;
        }

        public double getLat() {
            return lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }
    }


    public static class Leg implements Serializable {

        private TextValueObject distance;
        private TextValueObject duration;
        private String startAddress;
        private LatLng endLocation;
        private LatLng startLocation;
        /**
         * Starts as an empty list, unlike the other leg fields, so getSteps gives a usable list
         * before setSteps is called; setSteps(null) replaces it with null.
         */
        private List<Step> steps=new ArrayList<Step>();

        private String endAddress;

        public String getEndAddress() {
            return endAddress;
        }

        public void setDuration(TextValueObject duration) {
            this.duration = duration;
        }

        public void setStartLocation(LatLng startLocation) {
            this.startLocation = startLocation;
        }

        public void setStartAddress(String startAddress) {
            this.startAddress = startAddress;
        }

        public void setEndLocation(LatLng endLocation) {
            this.endLocation = endLocation;
        }

        public void setDistance(TextValueObject distance) {
            this.distance = distance;
        }

        public void setEndAddress(String endAddress) {
            this.endAddress = endAddress;
        }

        public void setSteps(List<Step> steps) {
            this.steps = steps;
        }

        public TextValueObject getDuration() {
            return duration;
        }

        public TextValueObject getDistance() {
            return distance;
        }

        public String getStartAddress() {
            return startAddress;
        }

        public LatLng getEndLocation() {
            return endLocation;
        }

        public LatLng getStartLocation() {
            return startLocation;
        }

        public List<Step> getSteps() {
            return steps;
        }

        public static class Step implements Serializable {
            private TextValueObject distance;
            private TextValueObject duration;
            private LatLng endLocation;
            private String htmlInstructions;
            private LatLng startLocation;
            private String travelMode;
            private Polyline polyline;

            public Polyline getPolyline() {
                return polyline;
            }

            public void setPolyline(Polyline polyline) {
                this.polyline = polyline;
            }

            public LatLng getEndLocation() {
                return endLocation;
            }

            public LatLng getStartLocation() {
                return startLocation;
            }

            public String getHtmlInstructions() {
                return htmlInstructions;
            }

            public String getTravelMode() {
                return travelMode;
            }

            public TextValueObject getDistance() {
                return distance;
            }

            public TextValueObject getDuration() {
                return duration;
            }

            public void setDistance(TextValueObject distance) {
                this.distance = distance;
            }

            public void setDuration(TextValueObject duration) {
                this.duration = duration;
            }

            public void setEndLocation(LatLng endLocation) {
                this.endLocation = endLocation;
            }

            public void setHtmlInstructions(String htmlInstructions) {
                this.htmlInstructions = htmlInstructions;
            }

            public void setStartLocation(LatLng startLocation) {
                this.startLocation = startLocation;
            }

            public void setTravelMode(String travelMode) {
                this.travelMode = travelMode;
            }

            public static class Polyline implements Serializable {
                /**
                 * Must be set before decodePoly runs, since a null value makes points.length()
                 * throw.
                 */
                private String points;

                public void setPoints(String points) {
                    this.points = points;
                }

                public String getPoints(){
                    return points;
                }

                // Decodes an encoded polyline string into a list of coordinates.
                public List<LatLngInfo> decodePoly() {

                    // Each pass of the outer loop reads one latitude delta and one longitude delta
                    // and adds one point, so an empty string gives an empty list.
                    List<LatLngInfo> poly = new ArrayList<LatLngInfo>();
                    int index = 0, len = points.length();
                    // Running totals: each decoded value is a difference from the previous point,
                    // so lat and lng accumulate across iterations.
                    int lat = 0, lng = 0;

                    while (index < len) {
                        int b, shift = 0, result = 0;
                        do {
                            // Each character minus 63 gives a chunk whose low five bits are
                            // payload, placed five bits higher per chunk; bit 0x20 means another
                            // chunk follows. For example chunks 0x21 then 0x02 give 1 | (2 << 5) =
                            // 65. A string that ends while a chunk still signals continuation
                            // makes charAt throw.
                            b = points.charAt(index++) - 63;
                            result |= (b & 0x1f) << shift;
                            shift += 5;
                        } while (b >= 0x20);
                        // The low bit holds the sign: an even result 4 gives 4 >> 1 = 2, an odd
                        // result 3 gives ~(3 >> 1) = -2.
                        int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
                        lat += dlat;

                        shift = 0;
                        result = 0;
                        do {
                            // Same chunk reading as for latitude; shift and result are reset first
                            // so no bits carry over.
                            b = points.charAt(index++) - 63;
                            result |= (b & 0x1f) << shift;
                            shift += 5;
                        } while (b >= 0x20);
                        int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
                        lng += dlng;

                        // Totals are integers scaled by 100000, so an accumulated lat of 3850000
                        // becomes 38.5.
                        LatLngInfo p = new LatLngInfo((((double) lat / 1E5)),
                                (((double) lng / 1E5)));
                        poly.add(p);
                    }

                    return poly;
                }


            }



        }

    }
}
