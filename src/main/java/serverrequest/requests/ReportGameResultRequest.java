package serverrequest.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import serverrequest.SingleRequest;

public class ReportGameResultRequest extends SingleRequest {

    // [gameId, opponentId, result] result as GameResult.toString(), e.g. "won"
    @Expose
    @SerializedName("gameId")
    private String gameId;

    @Expose
    @SerializedName("opponentId")
    private String opponentId;

    @Expose
    @SerializedName("result")
    private String result;

    public ReportGameResultRequest(String gameId, String opponentId, String result) {
        super("reportGameResult");
        this.gameId = gameId;
        this.opponentId = opponentId;
        this.result = result;
    }
}
