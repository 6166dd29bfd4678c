package it.para.tempotest.views.resellers;

/**
 * Type of PRResellers' unused _routeOverlays field; the route segments are PRMapRouteOverlay.
 */
public class PRMapOverlays {
}
