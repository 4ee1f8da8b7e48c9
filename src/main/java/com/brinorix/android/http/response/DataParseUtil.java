/*
 * Turns a text HTTP response into a DataResponse that carries a success flag and either parsed
 * data or an error code and message. Each public entry point supplies a DataParser that converts
 * the body into its target: a DTO, a list of DTOs or the raw string. The private dispatcher then
 * chooses by HTTP status. Only 200 runs the parser; 500, 401 and 404 get fixed codes with default
 * messages; every other status is read from a JSON error body. The raw body and the HTTP code are
 * copied into the result in every case.
 */
package com.brinorix.android.http.response;

import com.brinorix.android.http.response.dto.FiveHundredDto;
import com.brinorix.android.http.response.dto.Non500Or200Dto;

import java.util.List;

/**
 * DataResponse解析工具
 *
 */
public final class DataParseUtil {
    /**
     * Last-resort message, used when neither the error DTO, the response's errorMessage nor its
     * error list supplies one.
     */
    private static final String ERR_MSG = "网络请求出现错误";

    private DataParseUtil() {};

    /**
     * 返回DataResponse<List<T>>的响应
     * @param rawResponse rawResponse
     * @param aClass aClass
     */
    public static <T> DataResponse<List<T>> parseResponseToList(
            final StringResponse rawResponse, final Class<T> aClass) {

        return parseResponse(rawResponse, new DataParser<List<T>>() {
            @Override
            public List<T> parse(String rawData) {
                // A null or empty body on a 200 yields null data, while the result is still marked
                // as a success.
                if (rawData == null || rawData.length() == 0) {
                    return null;
                }
                // The dispatcher passes rawResponse.response as rawData, so this parses the same
                // body string.
                return ParseUtil.parseDtoList(rawResponse.response, aClass);
            }
        });
    }

    /**
     * 根据StringResponse获得DataResponse响应, 返回DataResponse泛型类型的具体类型
     * @param rawResponse rawResponse
     * @param aClass aClass
     */
    public static <T> DataResponse<T> parseResponse(final StringResponse rawResponse,
                                                    final Class<T> aClass) {

        return parseResponse(rawResponse, new DataParser<T>() {
            @Override
            public T parse(String rawData) {
                if (rawData == null || rawData.length() == 0) {
                    return null;
                }
                return ParseUtil.parseDto(rawResponse.response, aClass);
            }
        });
    }

    /**
     * 根据StringResponse获得DataResponse响应, 返回DataResponse泛型类型的String类型
     * @param rawResponse rawResponse
     */
    public static DataResponse<String> parseResponse(StringResponse rawResponse) {

        return parseResponse(rawResponse, new DataParser<String>() {
            @Override
            public String parse(String rawData) {
                // The body is returned unchanged, null or empty included, so this variant does no
                // JSON parsing at all.
                return rawData;
            }
        });
    }

    /**
     * 根据StringResponse获得泛型类型T的具体类型的DataResponse对象
     * @param rawResponse rawResponse
     * @param dataParser dataParser
     */
    private static <T> DataResponse<T> parseResponse(StringResponse rawResponse,
                                                     DataParser<T> dataParser) {

        DataResponse<T> dataResponse = new DataResponse<>();
        dataResponse.rawResponse = rawResponse.response;
        dataResponse.httpCode = rawResponse.httpCode;

        int code = rawResponse.httpCode;
        // Only 200 counts as success; any other status, including other 2xx codes such as 201,
        // goes to one of the error branches below.
        switch (code) {
            case 200:
                // The parser runs only on this branch, so error statuses never reach the DTO
                // parsing supplied by the caller.
                T entity = dataParser.parse(rawResponse.response);
                dataResponse.data = entity;
                dataResponse.success = true;
                break;
            case 500:
                dataResponse.success = false;
                dataResponse.errorCode = String.valueOf(500);
                // A non-empty errorMessage from the response wins; otherwise a fixed text for the
                // status is used. The 401 and 404 branches follow the same pattern.
                dataResponse.errorMessage =
                        rawResponse.errorMessage != null && rawResponse.errorMessage.length() != 0
                                ? rawResponse.errorMessage
                                : "服务端异常";
                break;
            case 401:
                dataResponse.success = false;
                dataResponse.errorCode = String.valueOf(401);
                dataResponse.errorMessage =
                        rawResponse.errorMessage != null && rawResponse.errorMessage.length() != 0
                                ? rawResponse.errorMessage
                                : "请先登录";
                break;
            case 404:
                dataResponse.success = false;
                dataResponse.errorCode = String.valueOf(404);
                dataResponse.errorMessage =
                        rawResponse.errorMessage != null && rawResponse.errorMessage.length() != 0
                                ? rawResponse.errorMessage
                                : "接口不存在";
                break;
            default:
                // Every status not listed above goes here, for example 400, 403, or the negative
                // codes HttpResponse defines for no request and SSL errors.
                parseOtherErrorResponse(rawResponse, dataResponse);
        }

        return dataResponse;
    }

    /**
     * 默认解析异常返回, 例如 <p>
     * 响应码 响应内容 <p>
     * 400 {"errCode": "1080_0003","errMsg": "Illegal Request Parameter"} <p>
     * 403 {"errCode": "1080_0002","errMsg": "No Permission"} <p>
     * @param rawResponse rawResponse
     * @param dataResponse dataResponse
     */
    private static <T> void parseOtherErrorResponse(StringResponse rawResponse,
                                                    DataResponse<T> dataResponse) {

        int httpCode = rawResponse.httpCode;

        // Tries to read the body as a JSON error object. With the example above, 400 with errCode
        // "1080_0003" gives errorCode "1080_0003" and errorMessage "Illegal Request Parameter".
        Non500Or200Dto dto = ParseUtil.parseDto(
                rawResponse.response, Non500Or200Dto.class);

        if (dto != null) {
            // errCode
            if (dto.getErrCode() != null && dto.getErrCode().length() > 0) {
                dataResponse.errorCode = dto.getErrCode();
            } else {
                dataResponse.errorCode = String.valueOf(httpCode);
            }
            // errMsg
            if (dto.getErrMsg() != null && dto.getErrMsg().length() > 0) {
                dataResponse.errorMessage = dto.getErrMsg();
            } else {
                // When a DTO is present but has no errMsg, the response's errorMessage is taken as
                // it is, which may itself be null.
                dataResponse.errorMessage = rawResponse.errorMessage;
            }
        } else {
            dataResponse.errorCode = String.valueOf(httpCode);

            // Without a DTO, the message is taken from the first of these that is set: the
            // response's errorMessage, the first collected error line, then ERR_MSG.
            if (rawResponse.errorMessage != null && rawResponse.errorMessage.length() > 0) {
                dataResponse.errorMessage = rawResponse.errorMessage;
            } else if (rawResponse.getErrors() != null && rawResponse.getErrors().size() > 0) {
                dataResponse.errorMessage = rawResponse.getErrors().get(0);
            } else {
                dataResponse.errorMessage = ERR_MSG;
            }
        }

        // success is set last and without condition, so every path through this method reports
        // failure.
        dataResponse.success = false;
    }

    /**
     * 500 错误码解析
     * @param rawResponse rawResponse
     * @param dataResponse dataResponse
     */
    private static <T> void parse500ErrorResponse(StringResponse rawResponse,
                                                  DataResponse<T> dataResponse) {

        int httpCode = rawResponse.httpCode;

        // Reads a body holding a numeric code and a message. A code of 0 or below becomes "500",
        // and a missing message falls back to the response's errorMessage.
        FiveHundredDto dto = ParseUtil.parseDto(
                rawResponse.response, FiveHundredDto.class);

        if (dto != null) {
            // code
            if (dto.getCode() > 0) {
                dataResponse.errorCode = String.valueOf(dto.getCode());
            } else {
                dataResponse.errorCode = "500";
            }
            // message
            if (dto.getMessage() != null && dto.getMessage().length() > 0) {
                dataResponse.errorMessage = dto.getMessage();
            } else {
                dataResponse.errorMessage = rawResponse.errorMessage;
            }
        } else {
            // Without a DTO, the HTTP status itself becomes the error code.
            dataResponse.errorCode = String.valueOf(httpCode);
            dataResponse.errorMessage =
                    rawResponse.errorMessage != null && rawResponse.errorMessage.length() != 0
                            ? rawResponse.errorMessage
                            : ERR_MSG;
        }
        dataResponse.success = false;
    }

    /**
     * Supplied by the public methods, so that the status handling stays in one place and only the
     * body-to-type step differs.
     */
    private interface DataParser<T> {
        T parse(String rawData);
    }
}
