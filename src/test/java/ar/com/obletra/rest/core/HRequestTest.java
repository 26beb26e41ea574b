package ar.com.obletra.rest.core;

import ar.com.obletra.models.Product;
import ar.com.obletra.rest.services.get.HGetConsultInteriorRequest;
import ar.com.obletra.rest.services.get.HGetNewsRequest;

import com.android.volley.ExecutorDelivery;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** In HRequest's package, to call its protected parseNetworkResponse as Volley's dispatcher does. */
@RunWith(RobolectricTestRunner.class)
public class HRequestTest {

    @Test
    public void bodiesGoToTheirListenersAndEachTokenToItsOwnRequest() throws Exception {
        List<Object> answers = new ArrayList<>();
        ExecutorDelivery delivery = new ExecutorDelivery(Runnable::run);
        for (String body : new String[]{"{\"error\":{\"code\":401}}", "<html>",
                " {\"results\":[{\"id\":88,\"title\":\"Estado de pasaporte\"}]}\n"}) {
            HGetNewsRequest request = new HGetNewsRequest(answers::add, answers::add);
            delivery.postResponse(request, request.parseNetworkResponse(new NetworkResponse(body.getBytes(StandardCharsets.UTF_8))));
        }
        HVolleyError error = (HVolleyError) answers.get(0);
        assertEquals(-1, (int) error.getErrorCode());
        assertEquals("com.android.volley.UnexpectedError", error.getMessage());
        assertTrue(answers.get(1) instanceof ParseError);
        Product service = ((ArrayList<Product>) answers.get(2)).get(0);
        assertEquals(88, (int) service.id);
        assertEquals("Estado de pasaporte", service.title);

        String url = "https://www.interior.example/ws/?consulta=dni&dni=28765432&sexo=M";
        HGetConsultInteriorRequest first = new HGetConsultInteriorRequest("4e1c9a7b", url, null, null);
        HGetConsultInteriorRequest second = new HGetConsultInteriorRequest("9d03f2e6", url, null, null);
        assertEquals(Collections.singletonMap("Authorization", "4e1c9a7b"), first.getHeaders());
        assertEquals(Collections.singletonMap("Authorization", "9d03f2e6"), second.getHeaders());
        HGetNewsRequest news = new HGetNewsRequest(null, null);
        assertTrue(news.getHeaders().isEmpty());
        try {
            HRestEngine.setToken("5b20e7d1");
            assertEquals(Collections.singletonMap("Authorization", "5b20e7d1"), news.getHeaders());
            assertEquals(Collections.singletonMap("Authorization", "4e1c9a7b"), first.getHeaders());
        } finally {
            HRestEngine.setToken(null);
        }
    }
}
