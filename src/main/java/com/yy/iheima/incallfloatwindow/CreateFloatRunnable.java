/*
 * Builds the floating call window on the service's application context, then refreshes its waves
 * ring, state text and icon from the service's floatMode. Modes 0 and 1 start the waves ring, and
 * every other mode stops it.
 */
package com.yy.iheima.incallfloatwindow;

class CreateFloatRunnable implements Runnable{
    final InCallFloatService service;

    CreateFloatRunnable(InCallFloatService service){
        this.service = service;
    }

    @Override
    public void run() {
        InCallFloatManager.createFloat(service.getApplicationContext());

        //update waves view
        if(service.floatMode == 0
                || service.floatMode == 1){
            InCallFloatManager.setWavesRing(true);
        }else{
            InCallFloatManager.setWavesRing(false);
        }

        //update text and icon
        InCallFloatManager.updateCallState2(service.floatMode);
    }
}
