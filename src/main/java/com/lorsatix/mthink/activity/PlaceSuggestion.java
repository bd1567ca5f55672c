package com.lorsatix.mthink.activity;

/**
 * One prediction of the Places autocomplete (PlaceFilter): name is the Google place id that
 * PlaceDetailTask looks up, title and subtitle are the two lines of the result row.
 */
class PlaceSuggestion {
    final String name;
    final String title;
    final String subtitle;

    PlaceSuggestion(String placeId, String title, String subtitle) {
        this.name = placeId;
        this.title = title;
        this.subtitle = subtitle;
    }
}
