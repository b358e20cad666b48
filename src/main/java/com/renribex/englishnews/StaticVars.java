package com.renribex.englishnews;

/**
 * Settings read by MainActivity. Fields are package-private and not final, so any class in this
 * package can change them.
 */
public final class StaticVars {
    static String admob_app_id = "ca-app-pub-0000000000000000~0000000000";
    static String interstitial_ad_unit_id = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Must equal the number of button ids in activity_main and the subTitle/url pairs handled in
     * the click switch. It also sizes MainActivity.buttons.
     */
    static int NUM_OF_BUTTONS = 18;
    /**
     * Passed to getIdentifier to resolve button ids, so it must name the package that owns the R
     * resources.
     */
    static String packageName = "com.renribex.englishnews";
    static String appUrl = "https://play.google.com/store/apps/details?id=com.renribex.englishnews";
    /**
     * Shown when a button is tapped with no active connection.
     */
    static CharSequence errorText = "Check your data connection and try again.";
    /**
     * Pair N gives the toolbar subtitle and the page loaded for buttonN.
     */
    static String subTitle1 = "The Times of India, India";
    static String url1 = "http://timesofindia.indiatimes.com/";
    static String subTitle2 = "Hindustan Times, India";
    static String url2 = "http://www.hindustantimes.com/";
    static String subTitle3 = "Deccan Herald, India";
    static String url3 = "http://www.deccanherald.com/";
    static String subTitle4 = "mid-day, India";
    static String url4 = "http://www.mid-day.com/";
    static String subTitle5 = "The Economic Times, India";
    static String url5 = "http://economictimes.indiatimes.com/";
    static String subTitle6 = "The Hindu, India";
    static String url6 = "http://www.thehindu.com/";
    static String subTitle7 = "The Wall Street Journal, USA";
    static String url7 = "http://www.wsj.com/";
    static String subTitle8 = "The New York Times, USA";
    static String url8 = "http://www.nytimes.com/pages/todayspaper/index.html";
    static String subTitle9 = "USA Today, USA";
    static String url9 = "http://www.usatoday.com/";
    static String subTitle10 = "The Washington Post, USA";
    static String url10 = "https://www.washingtonpost.com/";
    static String subTitle11 = "CNN, USA";
    static String url11 = "http://www.cnn.com/";
    static String subTitle12 = "Chicago Tribune, USA";
    static String url12 = "http://www.chicagotribune.com/";
    static String subTitle13 = "CP24, Canada";
    static String url13 = "http://www.cp24.com/";
    static String subTitle14 = "Toronto Star, Canada";
    static String url14 = "https://www.thestar.com/";
    static String subTitle15 = "The Globe and Mail, Canada";
    static String url15 = "http://www.theglobeandmail.com/";
    static String subTitle16 = "BBC News, UK";
    static String url16 = "http://www.bbc.com/";
    static String subTitle17 = "The Sun, UK";
    static String url17 = "https://www.thesun.co.uk/";
    static String subTitle18 = "Metro, UK";
    static String url18 = "http://metro.co.uk/";

}
