package cn.galvilio.icdevicemanager.manager.worker.ruler;

/**
 * Worker of the Gem ruler (device sub-type 1); drives the link as ICRulerWorker.
 */
public class ICRulerGemWorker extends ICRulerWorker {
}
