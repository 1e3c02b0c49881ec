/*
 * Exposes the SDK's entry points as static members: an Api instance, a Scope, a signOut helper
 * that disconnects a client, and one implementation object per feature area, each with a separate
 * Unity-facing object beside it. The feature objects are created once when the class is first
 * loaded and are shared by all callers. GamesOptions holds connection settings in final fields. A
 * Builder collects those settings, build copies them into a GamesOptions, and toBundle packs them
 * into a Bundle under fixed string keys.
 */
package com.quadavel.android.sdk.games;

import android.os.Bundle;
import android.view.Gravity;

import com.quadavel.android.sdk.common.api.Api;
import com.quadavel.android.sdk.common.api.ArioGameApiClient;
import com.quadavel.android.sdk.common.api.Scope;
import com.quadavel.android.sdk.games.achievement.Achievements;
import com.quadavel.android.sdk.games.achievement.UnityAchievements;
import com.quadavel.android.sdk.games.leaderboard.Leaderboards;
import com.quadavel.android.sdk.games.leaderboard.UnityLeaderboards;
import com.quadavel.android.sdk.games.save.Snapshot;
import com.quadavel.android.sdk.games.save.UnitySnapshot;
import com.quadavel.android.sdk.internal.api.AchievementsImpl;
import com.quadavel.android.sdk.internal.api.GamesMetadataImpl;
import com.quadavel.android.sdk.internal.api.LeaderboardsImpl;
import com.quadavel.android.sdk.internal.api.ScreenshotImpl;
import com.quadavel.android.sdk.internal.api.SnapshotImpl;
import com.quadavel.android.sdk.internal.api.UnityAchievementsImpl;
import com.quadavel.android.sdk.internal.api.UnityGamesMetadataImpl;
import com.quadavel.android.sdk.internal.api.UnityLeaderboardsImpl;
import com.quadavel.android.sdk.internal.api.UnityScreenshotImpl;
import com.quadavel.android.sdk.internal.api.UnitySnapshotImpl;

import java.util.ArrayList;

public class Games {

    /**
     * Base client for all Games APIs.
     */
    public static final Api API = new Api<>();

    /**
     * Scope for the Games APIs.
     */
    public static final Scope SCOPE_GAMES = new Scope();

    //Section: Utilities
    /**
     * Signs out by disconnecting the given client.
     */
    public static void signOut(ArioGameApiClient apiClient) {
        // A null apiClient throws NullPointerException here. This method only calls disconnect and
        // touches no other state.
        apiClient.disconnect();
    }

    //section: API interface
    public static Achievements Achievements = new AchievementsImpl();
    /**
     * These fields are public and not final, so any code can replace an implementation, and every
     * later caller that reads the field gets the replacement.
     */
    public static UnityAchievements UnityAchievements = new UnityAchievementsImpl();

    public static Leaderboards Leaderboards = new LeaderboardsImpl();
    public static UnityLeaderboards UnityLeaderBoards = new UnityLeaderboardsImpl();

    public static GamesMetadata GamesMetadata = new GamesMetadataImpl();
    public static UnityGamesMetadata UnityGamesMetadata = new UnityGamesMetadataImpl();

    public static Screenshot Screenshot = new ScreenshotImpl();
    public static UnityScreenshot UnityScreenshot = new UnityScreenshotImpl();

    public static Snapshot Snapshot = new SnapshotImpl();
    public static UnitySnapshot UnitySnapshot = new UnitySnapshotImpl();


    /**
     * Optional arguments to use when connecting to the various Games APIs.
     */
    public static final class GamesOptions {

        /**
         * The fields are set once at construction. proxyApis is final only as a reference, so the
         * list's contents can still change.
         */
        public final boolean isHeadLess;
        public final boolean showConnectingPopup;
        public final int gravity;
        public final boolean retryingSignIn;
        public final int variant;
        public final String forceResolveAccountKey;
        public final ArrayList<String> proxyApis;
        public final boolean requireGooglePlus;

        /**
         * Sets the same defaults as a new Builder, so options built without changing the Builder
         * match this constructor's values.
         */
        private GamesOptions() {
            isHeadLess = false;
            showConnectingPopup = true;
            // The two center flags together equal Gravity.CENTER.
            gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            retryingSignIn = false;
            variant = 4368;
            forceResolveAccountKey = null;
            proxyApis = new ArrayList<String>();
            requireGooglePlus = false;
        }

        /**
         * Copies each value from the builder. proxyApis keeps the builder's own list object, so
         * options built twice from one Builder share that list.
         */
        private GamesOptions(Builder builder) {
            this.isHeadLess = builder.isHeadLess;
            this.showConnectingPopup = builder.showConnectingPopup;
            this.gravity = builder.gravity;
            this.retryingSignIn = builder.retryingSignIn;
            this.variant = builder.variant;
            this.forceResolveAccountKey = builder.forceResolveAccountKey;
            this.proxyApis = builder.proxyApis;
            this.requireGooglePlus = builder.requireGooglePlus;
        }

        /**
         * Packs these options into a Bundle.
         */
        public Bundle toBundle() {
            // Each option goes under its own fixed key, and a reader finds it only under that
            // exact string. forceResolveAccountKey defaults to null and is stored as a null String
            // entry.
            Bundle result = new Bundle();
            result.putBoolean("com.google.android.gms.games.key.isHeadless",
                    isHeadLess);
            result.putBoolean("com.google.android.gms.games.key.showConnectingPopup",
                    showConnectingPopup);
            result.putInt("com.google.android.gms.games.key.connectingPopupGravity",
                    gravity);
            result.putBoolean("com.google.android.gms.games.key.retryingSignIn",
                    retryingSignIn);
            // The variant is stored as a raw int: the default 4368 unless setSdkVariant set
            // another value.
            result.putInt("com.google.android.gms.games.key.sdkVariant", variant);
            result.putString("com.google.android.gms.games.key.forceResolveAccountKey",
                    forceResolveAccountKey);
            result.putStringArrayList("com.google.android.gms.games.key.proxyApis",
                    proxyApis);
            result.putBoolean("com.google.android.gms.games.key.requireGooglePlus",
                    requireGooglePlus);
            return result;
        }

        /**
         * The Builder constructor is private, so this is the way to get one. Each call returns a
         * new Builder set to the defaults.
         */
        public static Builder builder() {
            return new Builder();
        }

        public static final class Builder {

            private Builder() {

            }

            /**
             * Package-private fields that the GamesOptions constructor reads directly, with the
             * same defaults as the no-argument GamesOptions constructor. isHeadLess,
             * retryingSignIn, forceResolveAccountKey and proxyApis have no setter in Builder, so
             * options built only through its methods keep those defaults.
             */
            boolean isHeadLess = false;
            boolean showConnectingPopup = true;
            int gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
            boolean retryingSignIn = false;
            int variant = 4368;
            String forceResolveAccountKey = null;
            ArrayList<String> proxyApis = new ArrayList<String>();
            boolean requireGooglePlus = false;

            public Builder setShowConnectingPopup(boolean showConnectingPopup) {
                this.showConnectingPopup = showConnectingPopup;
                // The one-argument form also resets gravity to centered, dropping any earlier
                // value. Calling setShowConnectingPopup(true, Gravity.TOP) and then
                // setShowConnectingPopup(false) leaves gravity centered.
                this.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

                return this;
            }

            public Builder setShowConnectingPopup(boolean showConnectingPopup, int gravity) {
                this.showConnectingPopup = showConnectingPopup;
                // Gravity is stored as given, without a check, and is kept even when the popup is
                // turned off.
                this.gravity = gravity;

                return this;
            }

            public Builder setRequireGooglePlus(boolean requirePlus) {
                this.requireGooglePlus = requirePlus;
                return this;
            }

            public Builder setSdkVariant(int variant) {
                this.variant = variant;
                return this;
            }

            public GamesOptions build() {
                // Can be called more than once. Each result takes the builder's current values and
                // shares the builder's proxyApis list.
                return new GamesOptions(this);
            }
        }
    }
}
