package app.searchwith.shared.ipc;

interface IPointsService {
    void logSearch(String maskedCategory, String engineName, String sessionType, boolean isAdSupported, boolean isTelemetryEnabled);
    int getTotalXP();
}
