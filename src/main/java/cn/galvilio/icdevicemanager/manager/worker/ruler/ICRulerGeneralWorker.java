package cn.galvilio.icdevicemanager.manager.worker.ruler;

/**
 * Worker of the general ruler (device sub-type 2); drives the link as ICRulerWorker.
 */
public class ICRulerGeneralWorker extends ICRulerWorker {
}
