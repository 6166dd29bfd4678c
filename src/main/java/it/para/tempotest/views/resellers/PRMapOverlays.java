package it.para.tempotest.views.resellers;

public class PRMapOverlays {
}
